/*
 * Walks the jide publishing screens in Robolectric against the backend. A helper fills and submits
 * the base form field by field through each picker screen. The tests then check the review state,
 * approval through the backend's own endpoints, what the portal pages list, editing through the
 * row buttons on the main screen, and the forms' refusals. Every test starts from a fresh jide
 * account and one 8×8 PNG in the public Pictures folder for the photo picker. Dates are always set
 * in January 2031 through the real DatePickerDialog. Child screens are built from the intent their
 * host started, so helpers must run in the order a user would tap.
 */
package com.weldarex.e_card.issue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.weldarex.e_card.jide.J.back;
import static com.weldarex.e_card.jide.J.child;
import static com.weldarex.e_card.jide.J.set;
import static com.weldarex.e_card.jide.J.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldarex.e_card.Backend;
import com.weldarex.e_card.R;
import com.weldarex.e_card.app.App;
import com.weldarex.e_card.bean.ActivityListBean;
import com.weldarex.e_card.bean.PersonUser;
import com.weldarex.e_card.card.jide.main.EditActivityActivity;
import com.weldarex.e_card.card.jide.main.EditJiDeActivity;
import com.weldarex.e_card.card.jide.main.IssueActivity;
import com.weldarex.e_card.card.jide.main.IssueActivityActivity;
import com.weldarex.e_card.card.jide.main.IssueJiDeActivity;
import com.weldarex.e_card.card.jide.main.JiDeMainActivity;
import com.weldarex.e_card.card.jide.main.ParkingActivity;
import com.weldarex.e_card.card.jide.main.TypeActivity;
import com.weldarex.pictureselector.PhotoPickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Locale;

import javax.imageio.ImageIO;

import backend.BackendServer;

/** Jobs J7–J15: publishing and editing bases and activities, through the jide screens. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {
    private static final String PORTAL = "http://api.sample-portal.example/";
    /**
     * The account made in setUp; its uid filters the portal lists in the assertions.
     */
    private PersonUser jide;

    @Before
    public void setUp() throws Exception {
        jide = Backend.newJide();
        // Granted up front so screens that check storage permissions at runtime go on without a
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(pictures, "a.png"));
    }

    @Test
    public void publishBaseShowsInMyBasesAndOnceApprovedInTheBaseList() throws Exception {
        publishBase();
        // A freshly published base is listed on the main screen as pending until it is approved.
        assertEquals("审核中", text(row(main(R.id.lv_jide), 0), R.id.tv_state));
        // Approves through the backend, using the bid the app stored after publishing; "1" is the
        // expected result field.
        assertEquals("1", Backend.post("badopt", "bid", App.getInstance().getBids()).getString("result"));
        assertTrue(Backend.fetch(PORTAL + "Base/lists?uid=" + jide.getUid(), null).contains(App.getInstance().getBname()));
    }

    @Test
    public void editBaseChangesItsDetailAndHidesIt() throws Exception {
        publishBase();
        String bid = App.getInstance().getBids();
        Backend.post("badopt", "bid", bid);
        IssueActivity menu = Robolectric.buildActivity(IssueActivity.class).setup().get();
        // With a base present the menu label reads as editing, unlike the publishing label
        // asserted in publishBase.
        assertEquals("编辑基地", text(menu.getWindow().getDecorView(), R.id.tv_issue_jide));
        // The tapped row's bid counts, not the stored one; a category picked on another screen and left does not.
        App.getInstance().setBids("");
        IssueJiDeActivity other = Robolectric.buildActivity(IssueJiDeActivity.class).setup().get();
        other.findViewById(R.id.rl_type).performClick();
        // Picks category row 2 but never hands TypeActivity's result back, so a leak of that
        // choice would show as a different category on the page checked below.
        wait(child(other, TypeActivity.class), R.id.lv_type).performItemClick(null, 2, 2);
        JiDeMainActivity main = Robolectric.buildActivity(JiDeMainActivity.class).setup().get();
        ListView list = wait(main, R.id.lv_jide);
        row(list, 0).findViewById(R.id.btn_jide_edit).performClick();
        Locale.setDefault(Locale.US); // a device not set to Chinese
        // The edit screen is created while the default locale is US; the locale is set back right
        // after so later steps run under Chinese.
        EditJiDeActivity edit = child(main, EditJiDeActivity.class);
        Locale.setDefault(Locale.CHINA);
        // Waiting for the detail written in publishBase shows the screen loaded the base by the
        // row's bid, since the stored bid was cleared above.
        Backend.waitFor(() -> "山水".equals(text(edit, R.id.et_activity_detail)));
        // Moves the weekend end from day 28 to day 30 of January 2031.
        date(edit, R.id.tv_wend_time, 30);
        set(edit, R.id.et_activity_detail, "新的景区特色");
        edit.findViewById(R.id.btn_buxianshi).performClick();
        edit.findViewById(R.id.btn_issue).performClick();
        Backend.waitFor(edit::isFinishing);
        assertEquals("基地修改成功", Backend.lastToast());
        String page = Backend.fetch(PORTAL + "Base/detail/" + bid, null);
        // The category must still be the one chosen in publishBase rather than the unreturned row
        // 2 pick, and the range must end on the day 30 set above.
        assertTrue(page.contains("新的景区特色") && page.contains("农业观光") && page.contains("2031-01-01 至 2031-01-30"));
        // The next bdetail request fails, so a fresh edit screen loading its base must show the
        // generic server error.
        BackendServer.failNext("bdetail");
        Robolectric.buildActivity(EditJiDeActivity.class).setup();
        assertEquals("未知服务器问题", Backend.failureShown());
        // By its link's bid: another test's listed base name, such as 首页基地 and six digits, can hold this one's 基地 and four.
        assertFalse(Backend.fetch(PORTAL + "Base/lists", null).contains("'key':'" + bid + "'"));
    }

    @Test
    public void publishAndEditActivity() throws Exception {
        publishBase();
        IssueActivity menu = Robolectric.buildActivity(IssueActivity.class).setup().get();
        menu.findViewById(R.id.ll_issue_activity).performClick();
        IssueActivityActivity issue = child(menu, IssueActivityActivity.class);
        // endDay 1 gives a start on day 5 and an end on day 6.
        fillActivity(issue, 1);
        issue.findViewById(R.id.btn_issue).performClick();
        Backend.waitFor(issue::isFinishing);
        assertEquals("活动发布成功", Backend.lastToast());
        JiDeMainActivity main = Robolectric.buildActivity(JiDeMainActivity.class).setup().get();
        ListView list = wait(main, R.id.lv_activity);
        assertEquals("审核中", text(row(list, 0), R.id.tv_state));
        // The aid comes from the adapter's bean for row 0, so approval and editing target the row
        // just listed.
        String aid = ((ActivityListBean.Lists) list.getAdapter().getItem(0)).getActivity_id();
        Backend.post("adopt", "aid", aid);
        assertTrue(Backend.fetch(PORTAL + "Activity/lists?uid=" + jide.getUid(), null).contains("露营周末"));
        row(list, 0).findViewById(R.id.btn_jide_edit).performClick();
        EditActivityActivity edit = child(main, EditActivityActivity.class);
        // Waits until the stored activity has loaded into the form before one field is changed.
        Backend.waitFor(() -> "露营周末".equals(text(edit, R.id.et_activity_title)));
        set(edit, R.id.et_describe, "改过的简介");
        edit.findViewById(R.id.btn_issue).performClick();
        Backend.waitFor(edit::isFinishing);
        assertEquals("活动修改成功", Backend.lastToast());
        assertTrue(Backend.fetch(PORTAL + "Activity/detail/" + aid, null).contains("改过的简介"));
    }

    @Test
    public void formsRefuseMissingOrBackwardFields() {
        // This account has no base yet, so the activity entry is expected to answer with a toast
        // rather than a form.
        IssueActivity menu = Robolectric.buildActivity(IssueActivity.class).setup().get();
        menu.findViewById(R.id.ll_issue_activity).performClick();
        assertEquals("去发布基地吧", Backend.lastToast());
        IssueJiDeActivity base = Robolectric.buildActivity(IssueJiDeActivity.class).setup().get();
        // An empty base form reports the first missing field it checks.
        base.findViewById(R.id.btn_issue).performClick();
        assertEquals("请输入景区特色", Backend.lastToast());
        IssueActivityActivity act = Robolectric.buildActivity(IssueActivityActivity.class).setup().get();
        act.findViewById(R.id.btn_issue).performClick();
        assertEquals("请输入活动名称", Backend.lastToast());
        // endDay -1 puts the end on day 4, before the start on day 5.
        fillActivity(act, -1);
        act.findViewById(R.id.btn_issue).performClick();
        assertEquals("结束日期要在开始日期之后", Backend.lastToast());
        // A refused form stays open.
        assertFalse(act.isFinishing());
    }

    /** J7 → J8 with J9, J10 and a photo: every field of the base form, then 发布. */
    private void publishBase() {
        IssueActivity menu = Robolectric.buildActivity(IssueActivity.class).setup().get();
        assertEquals("发布基地", text(menu.getWindow().getDecorView(), R.id.tv_issue_jide));
        menu.findViewById(R.id.ll_issue_jdie).performClick();
        Locale.setDefault(Locale.US); // a device not set to Chinese
        IssueJiDeActivity issue = child(menu, IssueJiDeActivity.class);
        Locale.setDefault(Locale.CHINA);
        set(issue, R.id.et_activity_detail, "山水");
        set(issue, R.id.et_activity_ticket_detail, "凭票入园");
        set(issue, R.id.et_jhd, "东门");
        // All four price fields get the same value, 80.
        for (int id : new int[]{R.id.et_dprice, R.id.et_wprice, R.id.et_djsprice, R.id.et_wjsprice}) set(issue, id, "80");
        address(issue);
        date(issue, R.id.tv_dstart_time, 1);
        date(issue, R.id.tv_dend_time, 20);
        date(issue, R.id.tv_wstart_time, 21);
        date(issue, R.id.tv_wend_time, 28);
        issue.findViewById(R.id.rl_type).performClick();
        TypeActivity type = child(issue, TypeActivity.class);
        ListView types = wait(type, R.id.lv_type);
        // Row 0 is picked only after the list has rows; back() then hands TypeActivity's result to
        // the form.
        types.performItemClick(null, 0, 0);
        back(issue, type);
        issue.findViewById(R.id.rl_parking).performClick();
        ParkingActivity park = child(issue, ParkingActivity.class);
        park.findViewById(R.id.tv_parking_free).performClick();
        back(issue, park);
        // The fee label only changes once ParkingActivity's result reaches the form, so this
        // proves the result was delivered.
        assertEquals("免费停车场", text(issue, R.id.tv_parking_fee));
        photo(issue);
        // Day 20 is before the weekend start on day 21, which triggers the date check before a
        // valid submit; day 28 is restored next.
        date(issue, R.id.tv_wend_time, 20);
        issue.findViewById(R.id.btn_issue).performClick();
        assertEquals("结束日期要在开始日期之后", Backend.lastToast());
        date(issue, R.id.tv_wend_time, 28);
        // The first upload fails on purpose; the form must stay usable so the retry below
        // succeeds.
        BackendServer.failNext("upbase");
        issue.findViewById(R.id.btn_issue).performClick();
        assertEquals("未知服务器问题", Backend.failureShown());
        issue.findViewById(R.id.btn_issue).performClick();
        Backend.waitFor(issue::isFinishing);
        assertEquals("基地添加成功", Backend.lastToast());
        // On success the form starts the main screen and the app stores base as "1".
        assertEquals(JiDeMainActivity.class.getName(), shadowOf(issue).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", App.getInstance().getBase());
    }

    /** Fills the activity form; endDay before 1 puts the end before the start. */
    private void fillActivity(IssueActivityActivity a, int endDay) {
        set(a, R.id.et_activity_title, "露营周末");
        set(a, R.id.et_describe, "两天一夜");
        set(a, R.id.et_activity_detail, "湖边露营");
        set(a, R.id.et_destination, "湖边");
        set(a, R.id.et_jhd, "东门");
        set(a, R.id.et_price, "200");
        set(a, R.id.et_jsprice, "150");
        set(a, R.id.et_number, "30");
        address(a);
        date(a, R.id.tv_start_time, 5);
        date(a, R.id.tv_end_time, endDay + 5);
        photo(a);
    }

    private static void address(Activity a) {
        a.findViewById(R.id.ll_address).performClick();
        // Accepts the address dialog by clicking its 确定 button; find returns null when no such
        // text exists, which ends the test with a NullPointerException.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertFalse(text(a, R.id.tv_address).isEmpty());
    }

    private static void date(Activity a, int id, int day) {
        a.findViewById(id).performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 0 is January, since DatePicker months are zero-based.
        d.updateDate(2031, 0, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the date callback update the label before the caller
        // continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void photo(Activity a) {
        ((GridView) a.findViewById(R.id.gv_issue_activity)).performItemClick(null, 0, 0);
        back(a, child(a, PhotoPickerActivity.class));
        assertEquals(2, ((GridView) a.findViewById(R.id.gv_issue_activity)).getAdapter().getCount());
    }

    private static ListView main(int id) {
        // Builds a fresh main screen on each call and waits until list id has rows.
        return wait(Robolectric.buildActivity(JiDeMainActivity.class).setup().get(), id);
    }

    private static ListView wait(Activity a, int id) {
        ListView list = (ListView) a.findViewById(id);
        // Polls until the list has an adapter with at least one row; an empty list never satisfies
        // it.
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    private static View row(ListView list, int i) {
        // Makes a new row view for position i from the adapter, with no view to reuse, so its
        // labels show the item's current data.
        return list.getAdapter().getView(i, null, list);
    }

    private static View find(View v, String s) {
        // Depth-first search that returns the first TextView whose text equals s exactly, or null
        // when none does.
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), s);
            if (f != null) return f;
        }
        return null;
    }
}
