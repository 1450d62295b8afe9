// Stand-in for the cast API of play-services-cast (not served): the device listener.
package remote;

public final class CastApi {
    private CastApi() {
    }

    /** Device events; each has an empty default body. */
    public abstract static class Listener {
        public void onInputStateChanged(int state) {
        }

        public void onConnectionStateChanged(int state) {
        }

        public void onAppInfoChanged(AppInfo appInfo) {
        }

        public void onStatusChanged() {
        }

        public void onStandbyStateChanged(int state) {
        }

        public void onVolumeChanged() {
        }
    }
}
