/*
 * Holds seven fixed integer ids in an array that is created once when the class is initialized.
 */
package ads.resources;

public abstract class AdStyleIds
{
    public static final int[] styleIds;
    
    static {
        styleIds = new int[] { 16843173, 2130903095, 2130903116, 2130903276, 2130903278, 2130903328, 2130903330 };
    }
}
