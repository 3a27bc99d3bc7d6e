/**
 * Layout sizes and colours of the screens, and what the home screen's buttons open.
 */
public final class Theme {
    public static int colorScheme;
    public static int defaultPadding = 2;
    public static int margin = 16;
    public static int headerHeight = 18;
    public static int bottomMargin = 18;
    public static int itemHeight = 20;
    public static int gap = 2;
    public static int spacing = 4;
    public static int labelColor;
    public static int menuColor;
    public static int fillColor;
    public static int highlightColor;

    /** Scheme 0 is the light one; any other is the dark one. */
    public static void configure(byte scheme) {
        colorScheme = scheme;
        labelColor = scheme == 0 ? 15263976 : 802440;
        menuColor = scheme == 0 ? 6324400 : 8427712;
        fillColor = scheme == 0 ? 3162208 : 1845832;
        highlightColor = 16760832;
    }

    /** The home buttons in order: pet battle, boards, messages, options. */
    public static void openScreen(MenuItem button) {
        switch (button.parent.children.indexOf(button)) {
        case 0:
            PacketSender.sendBattleRequest(1);
            new SplashScreen(1).open(0);
            break;
        case 1:
            PacketSender.sendBoardsRequest(0);
            break;
        case 2:
            new InventoryScreen().open(0);
            break;
        case 3:
            PacketSender.sendOptionsRequest(0);
            break;
        default:
            break;
        }
    }
}
