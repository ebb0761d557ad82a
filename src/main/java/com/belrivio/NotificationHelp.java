/*
 * A single shared helper keeps the app context and a default icon, and posts notifications to
 * channels registered in a static map. init must run first, because it stores the context that
 * every later call uses. It also takes the default channel id from resources, registers that
 * channel and builds the group key from the package name, then creates the system channels.
 * createNotification looks up the channel by key and builds the notification with an icon, a
 * colour and a tap intent. It then posts under either the fixed default id or a running counter.
 * removeDefaultNotification clears the fixed-id one.
 */
package com.belrivio;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.ads.control.R;

import java.util.HashMap;

public class NotificationHelp {
    static  public String TAG = "com.belrivio.NotificationHelp";

    private static NotificationHelp instance;
    Context context;
    int icon = -1;

    /**
     * Keyed by channel name, not id, so the channelKey given to createNotification must be a
     * registered name. Registering the same name again replaces the entry.
     */
    static public HashMap<String, NotificationChannel> channels = new HashMap<>();

    static public String channelIdDefault = "HELIX_DEFAULT_CHANNEL_ID";
    public static boolean initialized = false;
    public static String channelNameDefault = "DEFAULT NOTIFICATION CHANNEL";

    public static int NOTIFICATION_ID_DEFAULT = 1000;
    public static String NOTIFICATION_GROUP = "com.notificiation.group";

    /**
     * Goes up after every post, including posts that use the default id. Three posts in a row
     * therefore use 100, 101 and 102, unless they go under the default id.
     */
    public static int current_notification_id = 100;
    private NotificationHelp() {}


    public static NotificationHelp getInstance() {
        if(instance == null) {
            instance = new NotificationHelp();
        }
        return instance;
    }


    public void init(Context context, int icon, boolean initChannels) {
        initialized = true;
        this.context = context;
        this.icon = icon;
        // The resource id replaces the static default before the default channel is registered, so
        // the registered channel uses the resource value.
        channelIdDefault = context.getResources().getString(R.string.default_notification_channel_id);


        channels.put(channelNameDefault, new NotificationChannel(channelIdDefault, channelNameDefault));
        NOTIFICATION_GROUP = context.getPackageName() + ".notification.group";

        initChannels();
    }

    /**
     * Uses the icon from init, no custom colour, a dismissible notification and the counter id.
     */
    public void createNotification(String title, String text, Intent intent, String channelKey) {

        Log.i(TAG,"creteNotification = " + title);


        createNotification(title, text, -1, intent, -1, true,false, channelKey);
    }



    public void createNotification(String title, String text,  int iconResource, Intent intent, int color, boolean dismissible, boolean defaultId, String channelKey) {
        Log.d(TAG, "creteNotification = " + title);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


        // An unregistered channelKey makes get return null, and reading .id from it throws a
        // NullPointerException.
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context,channels.get(channelKey).id)
                .setContentTitle(title);
        notification.setGroup(NOTIFICATION_GROUP);

        if(text != null)
         notification.setContentText(text);

        // -1 is the sentinel for "use the icon passed to init". The same resource is also decoded
        // as the large icon.
        if(iconResource == -1)
            iconResource = icon;

        notification
                .setSmallIcon(iconResource)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), iconResource));

        notification.setOngoing(!dismissible);
        notification.setAutoCancel(!dismissible);

        // -1 is the "no colour" sentinel. As ARGB it is opaque white, so that exact value can
        // never be set directly and always falls back to R.color.white.
        if(color != -1) {
            notification.setColor(color);
        } else {
            notification.setColor(context.getResources().getColor(R.color.white));
        }



        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        stackBuilder.addNextIntent(intent);

        // Every call uses request code 0 with FLAG_UPDATE_CURRENT, so matching intents share one
        // PendingIntent and the newest extras replace older ones. Nothing fills it in, so it is
        // immutable, as Android 12 and later require a mutability flag.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                );

        notification.setContentIntent(resultPendingIntent);

        // Default-id posts replace each other under 1000. Others get distinct ids from the
        // counter, so they stack up in the group.
        notificationManager.notify((defaultId)?NOTIFICATION_ID_DEFAULT:current_notification_id, notification.build() );
        current_notification_id ++;
    }


    /**
     * This only records the channel. initChannels must run afterwards for it to exist on the
     * system on API 26 and later.
     */
    public void addNotificationChannel(NotificationChannel channel) {
        channels.put(channel.name, channel);
    }


    /**
     * Below Android O it returns on the first entry, since the platform has no channels there.
     * Otherwise it creates one system channel per map entry with default importance, lights,
     * secret lock-screen visibility and a vibration pattern.
     */
    public void initChannels(){

        for (String key : channels.keySet()) {
            NotificationChannel channel = channels.get(key);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return;
            }
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            android.app.NotificationChannel nChannel = new android.app.NotificationChannel(
                    channel.id, channel.name, NotificationManager.IMPORTANCE_DEFAULT);

            // Configure the notification channel.
            nChannel.enableLights(true);
            nChannel.setLightColor(context.getResources().getColor(R.color.red));
            nChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            nChannel.enableVibration(true);

            nChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});


            nm.createNotificationChannel(nChannel);
        }

    }

    /**
     * Only the notification posted with defaultId true is removed. Counter-numbered ones stay.
     */
    public void  removeDefaultNotification() {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(NOTIFICATION_ID_DEFAULT);
    }

}
