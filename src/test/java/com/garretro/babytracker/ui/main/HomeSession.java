package com.garretro.babytracker.ui.main;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybetor.common.http.io.IO;
import com.cybetor.common.utils.CommonHawkUtils;
import com.garretro.babytracker.Accounts;
import com.garretro.babytracker.R;
import com.garretro.babytracker.TestBackend;
import com.garretro.babytracker.api.ActivityApi;
import com.garretro.babytracker.request.GetUserActivityDataListRequest;
import com.garretro.babytracker.result.ActivityItemData;
import com.garretro.babytracker.ui.MainActivity;
import com.garretro.babytracker.ui.main.adapter.HomeAdapter;

import java.time.Duration;
import java.util.List;

import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps the main-screen tests share: a session with a baby, records on the server, the timeline. */
final class HomeSession {

    private HomeSession() {
    }

    /** Signs up with a baby and starts the app, which loads the session and asks for the main screen. */
    static String signUpWithBaby() throws InterruptedException {
        // The backend URL must be set before sign-up makes its first call.
        TestBackend.url();
        String user = Accounts.email();
        Accounts.signUp(user, true);
        Accounts.welcome();
        Accounts.next(MainActivity.class);
        return user;
    }

    static MainActivity startMain() {
        // Builds and runs MainActivity through its start-up steps on the current stored session.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Lets background calls in flight finish (about two seconds of real time). */
    static void settle() throws InterruptedException {
        // Each step moves the main looper's clock 100 ms and sleeps 100 ms of real time, so
        // main-thread tasks and background threads both move ahead.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    /** A record of the current baby, as another caregiver's phone adds it. */
    static ActivityItemData record(int noteType, long time) {
        ActivityItemData data = new ActivityItemData();
        data.setBabyid(CommonHawkUtils.getBabyId());
        data.setNoteType(noteType);
        data.setHandType("add");
        data.setAddDataTime(time);
        data.setDataTime(time);
        data.setAddUser("Dad");
        // Status 1 posts the record as finished, not running.
        data.setDataStatus(1);
        return data;
    }

    static void post(ActivityItemData data) {
        // Fails the test unless the server answers with result code 1.
        assertEquals(1, IO.getInstance().execute(ActivityApi.class).postBabyActivityData(data).blockingFirst().getResCode());
    }

    /** The baby's records as the server holds them, newest first. */
    static List<ActivityItemData> serverRecords() {
        GetUserActivityDataListRequest request = new GetUserActivityDataListRequest();
        request.setBabyid(CommonHawkUtils.getBabyId());
        // Only the first page is read, so checks should look at the newest records.
        request.setPageindex(1);
        return IO.getInstance().execute(ActivityApi.class).getBabyActivityDataList(request).blockingFirst().getData();
    }

    static List<ActivityItemData> timeline(MainActivity activity) {
        return ((HomeAdapter) ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter()).getData();
    }

    /** A view of the timeline row showing the record added at the given time. */
    static View rowView(MainActivity activity, long addDataTime, int id) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Timeline positions match adapter positions. The row must be laid out, or no view holder
        // is found.
        for (int i = 0; i < timeline(activity).size(); i++) {
            if (timeline(activity).get(i).getAddDataTime() == addDataTime) {
                return list.findViewHolderForAdapterPosition(i).itemView.findViewById(id);
            }
        }
        throw new AssertionError("no row for " + addDataTime);
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static ActivityItemData local(long addDataTime) {
        // addDataTime is the key for matching a server record to its local row; null when no row
        // has it.
        return DataSupport.where("adddatatime = ?", "" + addDataTime).findFirst(ActivityItemData.class);
    }
}
