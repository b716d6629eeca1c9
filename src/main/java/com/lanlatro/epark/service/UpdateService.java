package com.lanlatro.epark.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lanlatro.epark.http.mode.trinity.ParkingOrderInfo;

import java.util.List;

/**
 * Sets the "parking time is about to end" reminders: for each prepaid order in the extra
 * "timeInfos" an alarm to {@link AlarmReceiver} fires five minutes before the paid time (entry
 * time plus parktime seconds) runs out. Started without orders it has nothing to do. It stops
 * itself after every start.
 */
public class UpdateService extends Service {

    /**
     * 5 × 60 × 1000 = 300000 ms.
     */
    private static final long REMIND_BEFORE_END_MS = 5 * 60 * 1000L;

    @Override
    @SuppressWarnings("unchecked")
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only starts whose "service" extra is 1 schedule anything. A null intent or another value
        // just stops the service.
        if (intent != null && intent.getIntExtra("service", 0) == 1) {
            List<ParkingOrderInfo> orders = (List<ParkingOrderInfo>) intent.getSerializableExtra("timeInfos");
            if (orders != null) {
                for (ParkingOrderInfo order : orders) {
                    if (order.isPrePaid()) {
                        scheduleReminder(order);
                    }
                }
            }
        }
        // stopSelf(startId) does not stop the service if a later start has arrived. Alarms already
        // set stay with AlarmManager after the service stops. START_NOT_STICKY keeps it from being
        // restarted after it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /**
     * One alarm per order id, so a later start replaces the order's earlier alarm. Orders whose
     * paid time has already ended get none; within the last five minutes it fires at once.
     */
    private void scheduleReminder(ParkingOrderInfo order) {
        // intime is in milliseconds and parktime in seconds. With parktime 3600, the end is one
        // hour after intime and the reminder comes 55 minutes after it.
        long end = order.intime + order.parktime * 1000L;
        long now = System.currentTimeMillis();
        if (end <= now) {
            return;
        }
        Intent alarm = new Intent(this, AlarmReceiver.class);
        // The request code is the order id's hash. With FLAG_UPDATE_CURRENT the same code replaces
        // the earlier alarm. All orders without an id share code 0.
        int requestCode = order.orderid != null ? order.orderid.hashCode() : 0;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, requestCode, alarm,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // RTC_WAKEUP fires even while the device sleeps. max(now, …) makes a reminder inside the
        // last five minutes fire at once.
        alarmManager.set(AlarmManager.RTC_WAKEUP, Math.max(now, end - REMIND_BEFORE_END_MS), pendingIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
