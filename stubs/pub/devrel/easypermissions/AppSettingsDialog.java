package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/** Stand-in for EasyPermissions 0.x' dialog whose positive button opens the app's settings. */
public class AppSettingsDialog {
    private final AlertDialog.Builder builder;

    private AppSettingsDialog(AlertDialog.Builder builder) {
        this.builder = builder;
    }

    public void show() {
        builder.show();
    }

    public static class Builder {
        private final Activity activity;
        private final AlertDialog.Builder builder;

        public Builder(Activity activity, String rationale) {
            this.activity = activity;
            builder = new AlertDialog.Builder(activity).setMessage(rationale);
        }

        public Builder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setPositiveButton(String text) {
            builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Opened without a result here, whereas EasyPermissions starts settings for a
                    // result under its DEFAULT_SETTINGS_REQ_CODE.
                    activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null)));
                }
            });
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(builder);
        }
    }
}
