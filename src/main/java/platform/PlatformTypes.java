package platform;

/** The platform types: the numbers 1 to count (see PlatformNames.nameOf for their names). */
public final class PlatformTypes {
    private PlatformTypes() {
    }

    public static int[] values(int count) {
        int[] types = new int[count];
        for (int i = 0; i < count; i++) {
            types[i] = i + 1;
        }
        return types;
    }
}
