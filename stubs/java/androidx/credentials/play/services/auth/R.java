// Stand-in for the R class of Credential Manager's Play services module
// (androidx.credentials:credentials-play-services-auth), which the build does not bring in: the
// theme of its hidden sign-in activity.
package androidx.credentials.play.services.auth;

public final class R {
    private R() {
    }

    public static final class style {
        public static int Theme_Hidden = 0x7f130146;

        private style() {
        }
    }
}
