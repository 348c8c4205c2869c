/*
 * Fixed tables for view attributes. Each int array holds attribute identifiers for one view or
 * font element, and each int constant named after an array gives the position of one attribute in
 * that array. The constants are grouped by prefix: FontFamily_* index FontFamily, FontFamilyFont_*
 * index FontFamilyFont, and RecyclerView_* index RecyclerView.
 */
package android.support.v7.d;

public final class c {
    /**
     * These indices follow the array order, not the order of declaration: android_font is entry 0,
     * android_fontWeight is entry 1 and android_fontStyle is entry 2. Reading by constant rather
     * than by position keeps each lookup right.
     */
    public static final int FontFamilyFont_android_font = 0;
    public static final int FontFamilyFont_android_fontStyle = 2;
    public static final int FontFamilyFont_android_fontWeight = 1;
    public static final int FontFamilyFont_font = 4;
    public static final int FontFamilyFont_fontStyle = 3;
    public static final int FontFamilyFont_fontWeight = 5;
    public static final int FontFamily_fontProviderAuthority = 0;
    public static final int FontFamily_fontProviderCerts = 3;
    public static final int FontFamily_fontProviderFetchStrategy = 4;
    public static final int FontFamily_fontProviderFetchTimeout = 5;
    public static final int FontFamily_fontProviderPackage = 1;
    public static final int FontFamily_fontProviderQuery = 2;
    public static final int RecyclerView_android_descendantFocusability = 1;
    public static final int RecyclerView_android_orientation = 0;
    public static final int RecyclerView_fastScrollEnabled = 6;
    public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 9;
    public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 10;
    public static final int RecyclerView_fastScrollVerticalThumbDrawable = 7;
    public static final int RecyclerView_fastScrollVerticalTrackDrawable = 8;
    public static final int RecyclerView_layoutManager = 2;
    public static final int RecyclerView_reverseLayout = 4;
    public static final int RecyclerView_spanCount = 3;
    public static final int RecyclerView_stackFromEnd = 5;
    public static final int[] FontFamily = new int[]{2130772207, 2130772208, 2130772209, 2130772210, 2130772211, 2130772212};
    public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 2130772213, 2130772214, 2130772215};
    public static final int[] RecyclerView = new int[]{16842948, 16842993, 2130772245, 2130772246, 2130772247, 2130772248, 2130772249, 2130772250, 2130772251, 2130772252, 2130772253};
}
