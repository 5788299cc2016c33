package enums;

/**
 * Company codes of the policy pages. Codes 1 to 12 name the companies in the order PolicyPageLoader
 * lists them (1 is the default company).
 */
public final class RegionCodes {

    private RegionCodes() {
    }

    /** The first count codes, 1 to count, in order. */
    public static int[] codesFor(int count) {
        int[] codes = new int[count];
        for (int i = 0; i < count; i++) {
            codes[i] = i + 1;
        }
        return codes;
    }

    /**
     * The page case of a company code: codes 2 to 12 give 1 to 11, and any other code (the default
     * company included) gives 0, the default page.
     */
    public static int regionOf(int code) {
        return code >= 2 && code <= 12 ? code - 1 : 0;
    }
}
