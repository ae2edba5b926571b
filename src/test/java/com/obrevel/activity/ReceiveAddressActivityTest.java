/*
 * Walks the receive-address screens for user u1 against replies set with api.answer. The first
 * test goes from an empty list through adding an address and choosing its region, then sends the
 * form, passes result code 111 back to the list and opens the new row's detail. The other tests
 * cover a partial form, showing and deleting a detail, the default flag, and a change that also
 * closes the detail. Screens are chained by hand: each started intent is read from the shadow,
 * built with open(), and its result passed back through receiveResult.
 */
package com.obrevel.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ff.common.model.UserInfo;
import com.obrevel.R;
import com.obrevel.choose_address.ChooseAddressActivity;
import com.obrevel.presenter.ReceiveAddressPresenter;
import com.obrevel.testing.LocalApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Receive addresses: the list, adding one with the region chooser, its detail, change and deletion. */
@RunWith(RobolectricTestRunner.class)
public class ReceiveAddressActivityTest {

    private static final String ONE_ADDRESS = "{\"code\":\"200\",\"data\":[{\"id\":\"a1\",\"name\":\"李四\","
            + "\"mobile\":\"13900000000\",\"province\":\"广东\",\"city\":\"深圳\",\"address\":\"科技园1号\",\"addrdef\":\"0\"}]}";

    @Rule
    public LocalApi api = new LocalApi();

    private static <T extends Activity> T open(Intent intent, Class<T> type) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Reads a clone of the recorded body, so the same request can be read again later.
     */
    private static String form(LocalApi api, String path) {
        return api.request(path).getBody().clone().readUtf8();
    }

    /**
     * Sets the one-address reply before calling ReceiveAddressPresenter.reloadAddresses(), so
     * address a1 is loaded before any detail screen opens.
     */
    private void logInWithOneAddress() throws Exception {
        LocalApi.logIn("u1", "t1");
        api.answer("/app/user/address/u1", ONE_ADDRESS);
        ReceiveAddressPresenter.reloadAddresses();
    }

    /**
     * Detail screens get the address id as the "id" extra; a1 is the only id in ONE_ADDRESS.
     */
    private static Intent withId(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("id", "a1");
    }

    @Test
    public void anAddressIsAddedWithTheRegionChosenAndThenListed() throws Exception {
        LocalApi.logIn("u1", "t1");
        api.answer("/app/user/address/u1", "{\"code\":\"200\",\"data\":[]}");
        api.answer("/app/user/areaList", "{\"code\":\"200\",\"data\":[{\"province\":\"广东\",\"cities\":[\"广州\",\"深圳\"]}]}");
        final ReceiveAddressActivity list = open(new Intent(RuntimeEnvironment.getApplication(), ReceiveAddressActivity.class),
                ReceiveAddressActivity.class);
        assertTrue(LocalApi.idleUntil(() -> list.emptyView.getVisibility() == android.view.View.VISIBLE));

        list.findViewById(R.id.add_address_btn).performClick();
        ShadowActivity.IntentForResult toAdd = shadowOf(list).getNextStartedActivityForResult();
        AddReceiveAddressActivity add = open(toAdd.intent, AddReceiveAddressActivity.class);
        add.findViewById(R.id.choose_address_lay).performClick();
        ShadowActivity.IntentForResult toChoose = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(ChooseAddressActivity.class.getName(), toChoose.intent.getComponent().getClassName());
        final ChooseAddressActivity chooser = open(toChoose.intent, ChooseAddressActivity.class);
        final ListView regions = chooser.findViewById(R.id.lv);
        // The region list fills after a reply, so its single province row is awaited before any
        // click.
        assertTrue(LocalApi.idleUntil(() -> regions.getAdapter().getCount() == 1));
        // Row 0 picks the province. The adapter then lists its cities, so row 1 is the second
        // city, and that pick is expected to finish the chooser.
        regions.getAdapter().getView(0, null, regions).performClick();
        regions.getAdapter().getView(1, null, regions).performClick();
        assertTrue(chooser.isFinishing());
        // Robolectric does not deliver results between these activities on its own, so the
        // chooser's result code and intent are passed to the add screen by hand.
        shadowOf(add).receiveResult(toChoose.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals("广东深圳", ((TextView) add.findViewById(R.id.address_tv)).getText().toString());

        ((EditText) add.findViewById(R.id.name_et)).setText("李四");
        ((EditText) add.findViewById(R.id.phone_et)).setText("13900000000");
        ((EditText) add.findViewById(R.id.address_detail_et)).setText("科技园1号");
        // The list reply changes to one address before submitting, so the list shows the new row
        // afterwards.
        api.answer("/app/user/address/u1", ONE_ADDRESS);
        add.findViewById(R.id.submit_btn).performClick();
        assertTrue(LocalApi.idleUntil(add::isFinishing));
        String sent = form(api, "/app/user/addAddress/u1");
        // The form body is URL-encoded, so the province is matched in its percent-encoded form.
        // The body must also carry addrdef=0.
        assertTrue(sent.contains("province=%E5%B9%BF%E4%B8%9C") && sent.contains("addrdef=0"));
        assertEquals(111, shadowOf(add).getResultCode());

        // The list gets result code 111 with no data, and after that the content view and exactly
        // one row are expected.
        shadowOf(list).receiveResult(toAdd.intent, 111, null);
        assertEquals(android.view.View.VISIBLE, list.contentView.getVisibility());
        ListView rows = list.findViewById(R.id.lv);
        assertEquals(1, rows.getAdapter().getCount());
        rows.getAdapter().getView(0, null, rows).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(ReceiveAddressDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("a1", detail.getStringExtra("id"));
    }

    @Test
    public void anIncompleteAddressIsNotSent() throws Exception {
        LocalApi.logIn("u1", "t1");
        AddReceiveAddressActivity add = open(new Intent(RuntimeEnvironment.getApplication(), AddReceiveAddressActivity.class),
                AddReceiveAddressActivity.class);
        ((EditText) add.findViewById(R.id.name_et)).setText("李四");

        // Only the name is filled in, so submit is expected to show a toast and record no
        // addAddress request.
        add.findViewById(R.id.submit_btn).performClick();

        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        assertNull(api.request("/app/user/addAddress/u1"));
    }

    @Test
    public void theDetailShowsTheAddressAndDeletesIt() throws Exception {
        logInWithOneAddress();
        final ReceiveAddressDetailActivity detail = open(withId(ReceiveAddressDetailActivity.class), ReceiveAddressDetailActivity.class);
        assertEquals("李四", ((TextView) detail.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("广东深圳", ((TextView) detail.findViewById(R.id.address_tv)).getText().toString());

        // The list reply becomes empty before the delete, so UserInfo's address list is expected
        // to be empty afterwards.
        api.answer("/app/user/address/u1", "{\"code\":\"200\",\"data\":[]}");
        detail.findViewById(R.id.delete_btn).performClick();
        // Delete opens a confirmation dialog, and its confirm button is clicked to go on.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();

        assertTrue(LocalApi.idleUntil(detail::isFinishing));
        assertTrue(form(api, "/app/user/delAddress/u1").contains("id=a1"));
        assertEquals(111, shadowOf(detail).getResultCode());
        assertTrue(UserInfo.getUserInfo().getReceiveAddress().isEmpty());
    }

    @Test
    public void checkingDefaultSendsTheFlag() throws Exception {
        logInWithOneAddress();
        ReceiveAddressDetailActivity detail = open(withId(ReceiveAddressDetailActivity.class), ReceiveAddressDetailActivity.class);
        // Opening the detail must not send the default request on its own; only the checkbox
        // change below should.
        assertNull(api.request("/app/user/defaultAddress/u1"));

        ((CheckBox) detail.findViewById(R.id.set_default_btn)).setChecked(true);

        // The request is awaited, and its form must name a1 with addrdef=1.
        assertTrue(LocalApi.idleUntil(() -> api.request("/app/user/defaultAddress/u1") != null));
        String sent = form(api, "/app/user/defaultAddress/u1");
        assertTrue(sent.contains("id=a1") && sent.contains("addrdef=1"));
    }

    @Test
    public void aChangedAddressIsSentAndClosesTheDetailToo() throws Exception {
        logInWithOneAddress();
        ReceiveAddressDetailActivity detail = open(withId(ReceiveAddressDetailActivity.class), ReceiveAddressDetailActivity.class);
        detail.findViewById(R.id.modify_btn).performClick();
        ShadowActivity.IntentForResult toModify = shadowOf(detail).getNextStartedActivityForResult();
        final ModifyReceiveAddressActivity modify = open(toModify.intent, ModifyReceiveAddressActivity.class);
        EditText name = modify.findViewById(R.id.name_et);
        assertEquals("李四", name.getText().toString());

        name.setText("王五");
        modify.findViewById(R.id.submit_btn).performClick();

        assertTrue(LocalApi.idleUntil(modify::isFinishing));
        String sent = form(api, "/app/user/editAddress/u1");
        // The new name is sent percent-encoded, together with the city, which was not edited.
        assertTrue(sent.contains("id=a1") && sent.contains("name=%E7%8E%8B%E4%BA%94") && sent.contains("city=%E6%B7%B1%E5%9C%B3"));
        // The modify screen's result code is passed back to the detail, which is then expected to
        // finish with code 111 itself.
        shadowOf(detail).receiveResult(toModify.intent, shadowOf(modify).getResultCode(), null);
        assertTrue(detail.isFinishing());
        assertEquals(111, shadowOf(detail).getResultCode());
    }
}
