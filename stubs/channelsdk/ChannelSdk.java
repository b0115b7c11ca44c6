// Stand-in for the distribution channel's SDK (its sign-in, billing, tool bar, customer service and
// shop), which can't be had here: nobody is signed in, nothing is paid, and nothing else is there.
package channelsdk;

/**
 * Plain stand-in for the channel's SDK; each call answers at once, from any caller.
 */
public class ChannelSdk {

    public static String login() {
        return "notSignedIn";
    }

    public static String switchUser() {
        return "notSignedIn";
    }

    public static String logout() {
        return "signedOut";
    }

    public static String purchase() {
        return "unpaid";
    }

    public static String showTool() {
        return "unavailable";
    }

    public static String customerService() {
        return "unavailable";
    }

    public static String openShop() {
        return "unavailable";
    }

    public static String channelName() {
        return "local";
    }
}
