/*
 * Drives the account screens under Robolectric against a backend whose JSON store the tests seed
 * and read directly. Each test opens an activity, types into its fields and clicks through the
 * Screens helpers, then checks toasts, started intents, whether screens finish, saved preferences
 * and the stored user record. setUp runs before every test, so each one starts logged out with the
 * backend up and a fixed location. Helpers read the SMS codes the backend logged, add users with
 * the next free id, and open the settings screen as a freshly logged-in user. nextForResult keeps
 * the for-result intent so that a test can later hand a child screen's result back to the settings
 * screen.
 */
package com.lorsarix.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import backend.BackendServer;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;

import com.lorsarix.ac.system.BaseApplication;
import com.lorsarix.lorsarix.activity.FindPasswordActivity;
import com.lorsarix.lorsarix.activity.LoginActivity;
import com.lorsarix.lorsarix.activity.MyActivity;
import com.lorsarix.lorsarix.activity.PersonSettingActivity;
import com.lorsarix.lorsarix.activity.PersonSettingModifyMyAddressActivity;
import com.lorsarix.lorsarix.activity.RegisterActivity;
import com.lorsarix.lorsarix.activity.UseItemActivity;
import com.lorsarix.lorsarix.common.community.activity.CommunityFirstUseBuildCommunityActivity;
import com.lorsarix.lorsarix.community.neighbor.activity.CommunityNeighborDetailActivity;
import com.lorsarix.lorsarix.utils.PreferencesHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Register, log in, third-party login, find password and the personal settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest {

    /**
     * Every test starts from a reset app with the same stored coordinates, so no login or location
     * carries over from an earlier test; the thirdParty test depends on resetApp clearing the
     * logged-in user.
     */
    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        Screens.resetApp();
        PreferencesHelper.setCurrentLatitude(39.92);
        PreferencesHelper.setCurrentLongitude(116.45);
    }

    /**
     * Settling after the click lets the request it starts and the screen update that follows
     * finish before the caller asserts; a view id missing from the layout throws here and fails
     * the test.
     */
    private static void click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        Screens.settle();
    }

    /** The SMS code the backend stand-in made for a phone, as it logged it. */
    private static String smsCode(String mobile, String purpose) {
        // Scans the logged codes in order and returns the first one matching both phone and
        // purpose ("reg", "pwd" or "phone" in these tests), so with two codes for the same pair
        // the earlier one wins; null when none was logged.
        JSONArray codes = BackendServer.store().list("smscodes");
        for (int i = 0; i < codes.length(); i++) {
            JSONObject c = codes.optJSONObject(i);
            if (mobile.equals(c.optString("mobile")) && purpose.equals(c.optString("purpose"))) {
                return c.optString("code");
            }
        }
        return null;
    }

    /** A stored user of this test's own (seeded users stay as they are), password abc123. */
    private static JSONObject newUser(String mobile, String name) throws Exception {
        // The new id is the largest stored id plus one, so it cannot collide with seeded users;
        // optInt gives 0 for an id that is not a number, and an empty list gives id 1. Example:
        // stored ids 1, 2 and 5 give id 6 and device token d6.
        JSONArray users = BackendServer.store().list("users");
        int id = 0;
        for (int i = 0; i < users.length(); i++) {
            id = Math.max(id, users.optJSONObject(i).optInt("id"));
        }
        // The id is stored as a string, like the ids these tests compare with optString; sex 1 is
        // what the profile shows as 男.
        JSONObject u = new JSONObject().put("id", String.valueOf(id + 1)).put("mobile", mobile).put("email", "")
                .put("pas", "abc123").put("name", name).put("sex", "1").put("sign", "").put("face", "")
                .put("devicetoken", "d" + (id + 1)).put("forum_id", "").put("forum_name", "");
        users.put(u);
        return u;
    }

    // ---- register ----

    @Test
    public void registerFromTheMyTabLogsTheNewUserInAndClosesLogin() throws Exception {
        // Going My tab, then login, then register lets the test check that a successful
        // registration finishes the register screen and the login screen beneath it.
        Activity my = Screens.open(MyActivity.class, new Intent());
        click(my, R.id.btn_login);
        Activity login = Screens.next();
        click(login, R.id.btn_register);
        Activity register = Screens.next();

        Screens.type(register, R.id.et_input_phone_number, "13900000071");
        click(register, R.id.btn_get_checkout_number);
        assertEquals("验证码已发送，请注意查收", ShadowToast.getTextOfLatestToast());
        // The code comes from the backend's log for this phone and purpose, so the test never has
        // to know how codes are made.
        Screens.type(register, R.id.et_checkout_number, smsCode("13900000071", "reg"));
        ((TextView) register.findViewById(R.id.register_cb_read_protocol)).performClick();
        click(register, R.id.btn_register_next_step);
        // Step two (password and invite code) is a section of the same activity that becomes
        // visible, not a new screen.
        assertTrue(register.findViewById(R.id.ll_register_step_two).isShown());
        Screens.type(register, R.id.et_please_input_password, "pass88");
        Screens.type(register, R.id.et_pleast_input_invite_code, "100001"); // 张三's code
        click(register, R.id.btn_register_confirm);

        // Success logs the new user in, remembers the phone as user name and closes both account
        // screens.
        assertTrue(register.isFinishing());
        assertTrue(login.isFinishing());
        assertEquals("13900000071", BaseApplication.getLoginUser().getPhone());
        assertEquals("13900000071", PreferencesHelper.getUserName());
        JSONObject stored = BackendServer.store().find("users", "mobile", "13900000071");
        assertEquals("pass88", stored.optString("pas"));
        // The invite code is 100000 plus the inviter's id, as the invites list in the other file
        // shows, so code 100001 is stored as inviter id 1.
        assertEquals("1", stored.optString("inviter"));
    }

    @Test
    public void registerChecksThePhoneTheCodeTheTermsAndTheInviteCode() throws Exception {
        // Each check is hit in turn on one screen, and every refusal leaves the screen open for
        // the next attempt.
        Activity register = Screens.open(RegisterActivity.class, new Intent());
        click(register, R.id.btn_get_checkout_number);
        // With the phone field empty, the length check fires before any code is asked for.
        assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());
        Screens.type(register, R.id.et_input_phone_number, "13800000001");
        click(register, R.id.btn_get_checkout_number);
        // 13800000001 belongs to an existing user, the same account the email login test signs
        // into.
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());

        Screens.type(register, R.id.et_input_phone_number, "13900000072");
        click(register, R.id.btn_get_checkout_number);
        // Picks a code sure to differ from the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        Screens.type(register, R.id.et_checkout_number, "000000".equals(smsCode("13900000072", "reg")) ? "111111" : "000000");
        click(register, R.id.btn_register_next_step);
        // The terms box is still unchecked, so the terms message comes before the wrong code is
        // even reported.
        assertEquals(register.getString(R.string.please_agree_zshequ_protocol), ShadowToast.getTextOfLatestToast());
        ((TextView) register.findViewById(R.id.register_cb_read_protocol)).performClick();
        click(register, R.id.btn_register_next_step);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A wrong code keeps step two hidden.
        assertFalse(register.findViewById(R.id.ll_register_step_two).isShown());

        Screens.type(register, R.id.et_checkout_number, smsCode("13900000072", "reg"));
        click(register, R.id.btn_register_next_step);
        // A password of letters only is refused; pass88 mixes letters and digits and passes.
        Screens.type(register, R.id.et_please_input_password, "password");
        click(register, R.id.btn_register_confirm);
        assertEquals(register.getString(R.string.password_must_contain_word_and_num), ShadowToast.getTextOfLatestToast());
        Screens.type(register, R.id.et_please_input_password, "pass88");
        Screens.type(register, R.id.et_pleast_input_invite_code, "999999");
        click(register, R.id.btn_register_confirm);
        assertEquals("邀请码不存在", ShadowToast.getTextOfLatestToast());
        // An unknown invite code stops the whole registration: no user is stored for the phone.
        assertEquals(null, BackendServer.store().find("users", "mobile", "13900000072"));

        click(register, R.id.tv_zshequ_protocol);
        // The started intent is read from the application's record of started activities.
        Intent terms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UseItemActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals(1, terms.getIntExtra("type", 0)); // the terms, not the disclaimer (2)
    }

    // ---- log in ----

    @Test
    public void loginWithEmailIsRememberedAndGoesOnToTheAskedScreen() throws Exception {
        // The intent extra names the screen to open after login; login must start it and finish
        // itself.
        Intent intent = new Intent().putExtra("intent", "CommunityFirstUseBuildCommunityActivity");
        Activity login = Screens.open(LoginActivity.class, intent);
        // Logging in by email finds the account whose phone is 13800000001, and that phone, not
        // the email, is remembered as user name.
        Screens.type(login, R.id.et_account, "zhangsan@example.com");
        Screens.type(login, R.id.et_password, "abc123");
        click(login, R.id.btn_login);

        assertEquals("1", BaseApplication.getLoginUser().getUserId());
        assertEquals("13800000001", PreferencesHelper.getUserName());
        assertEquals("abc123", PreferencesHelper.getPwClaim());
        assertTrue(PreferencesHelper.getAutoLogin());
        // The push alias saved on login is the user's device token, d1 for user 1.
        assertEquals("d1", PreferencesHelper.getString("alias"));
        assertEquals(CommunityFirstUseBuildCommunityActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginRefusesABadAccountOrPassword() throws Exception {
        Activity login = Screens.open(LoginActivity.class, new Intent());
        // An account that is neither a phone number nor an email is refused with the account
        // format message.
        Screens.type(login, R.id.et_account, "zhangsan");
        click(login, R.id.btn_login);
        assertEquals("请输入正确的账号", ShadowToast.getTextOfLatestToast());
        // A well-formed phone with the wrong password gets the combined account-or-password
        // message, and nobody is logged in.
        Screens.type(login, R.id.et_account, "13800000002");
        Screens.type(login, R.id.et_password, "wrong1");
        click(login, R.id.btn_login);
        assertEquals("帐号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertEquals(null, BaseApplication.getLoginUser());
    }

    // ---- third-party login ----

    @Test
    public void thirdPartyLoginMakesOneUserPerPlatformAccount() throws Exception {
        // ShareSDK.setAccount sets the account the platform hands back when login is asked for;
        // the Douban step below shows that without one nothing happens.
        ShareSDK.setAccount(QZone.NAME, "qzone-openid-7", "小明");
        Activity login = Screens.open(LoginActivity.class, new Intent());
        click(login, R.id.tv_fast_login_qq);
        assertTrue(login.isFinishing());
        String id = BaseApplication.getLoginUser().getUserId();
        assertEquals("小明", BaseApplication.getLoginUser().getUserName());
        // The new user records the platform it came from: 3 for the QQ login here, 2 for the
        // Douban login below.
        assertEquals("3", BackendServer.store().find("users", "id", id).optString("open_type"));

        // After a reset the same platform account must log in as the same user id, not create a
        // second user.
        Screens.resetApp();
        login = Screens.open(LoginActivity.class, new Intent());
        click(login, R.id.tv_fast_login_qq);
        assertEquals(id, BaseApplication.getLoginUser().getUserId());

        Screens.resetApp();
        login = Screens.open(LoginActivity.class, new Intent());
        click(login, R.id.tv_fast_login_douban); // the user cancels: no account handed over
        assertFalse(login.isFinishing());
        assertEquals(null, BaseApplication.getLoginUser());
        // Once an account is set, the same button logs in and creates a user for that platform.
        ShareSDK.setAccount(Douban.NAME, "douban-uid-7", "小红");
        click(login, R.id.tv_fast_login_douban);
        assertEquals("2", BackendServer.store().find("users", "id", BaseApplication.getLoginUser().getUserId()).optString("open_type"));
    }

    // ---- find password ----

    @Test
    public void findPasswordWithTheSmsCodeSetsTheNewPassword() throws Exception {
        // The user is added directly, so the test owns both the phone and its password.
        newUser("13900000073", "王五");
        Activity login = Screens.open(LoginActivity.class, new Intent());
        click(login, R.id.tv_forget_password);
        Activity find = Screens.next();
        assertEquals(FindPasswordActivity.class, find.getClass());

        // An unregistered phone is refused before any code is sent.
        Screens.type(find, R.id.et_input_phone_number, "13900000074");
        click(find, R.id.btn_get_checkout_number);
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
        Screens.type(find, R.id.et_input_phone_number, "13900000073");
        click(find, R.id.btn_get_checkout_number);
        String code = smsCode("13900000073", "pwd");
        // Same trick as in the register test: a code that surely differs from the logged one.
        Screens.type(find, R.id.et_checkout_number, "000000".equals(code) ? "111111" : "000000");
        click(find, R.id.btn_find_pw_next_step);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        Screens.type(find, R.id.et_checkout_number, code);
        click(find, R.id.btn_find_pw_next_step);
        assertTrue(find.findViewById(R.id.ll_find_password_step_two).isShown());

        Screens.type(find, R.id.et_please_input_new_password, "newpass9");
        // A confirmation that differs from the new password is refused before anything is stored.
        Screens.type(find, R.id.et_pleast_input_new_password_again, "newpass8");
        click(find, R.id.btn_find_pw_confirm);
        assertEquals(find.getString(R.string.password_twice_not_same), ShadowToast.getTextOfLatestToast());
        Screens.type(find, R.id.et_pleast_input_new_password_again, "newpass9");
        click(find, R.id.btn_find_pw_confirm);
        assertTrue(find.isFinishing());
        assertEquals("newpass9", BackendServer.store().find("users", "mobile", "13900000073").optString("pas"));
        // Logging in again with the new password shows the backend accepts it, not only that the
        // record changed.
        assertEquals("13900000073", Screens.login("13900000073", "newpass9").getPhone());
    }

    // ---- personal settings ----

    /** Logs a new user in and opens the settings as the My tab's header does (no extras). */
    private static Activity settings(String mobile, String name) throws Exception {
        // Every call adds a user, so callers must pass a phone no other test uses; the password is
        // newUser's abc123.
        newUser(mobile, name);
        Screens.login(mobile, "abc123");
        return Screens.open(PersonSettingActivity.class, new Intent());
    }

    /** The screen the settings asked for with startActivityForResult, started. */
    private static Activity nextForResult(Activity from, ShadowActivity.IntentForResult[] started) throws Exception {
        // Peeks at the for-result intent without removing it and then moves to that screen; the
        // one-element array carries the intent back to the caller, which needs it to hand the
        // child's result over with receiveResult.
        started[0] = shadowOf(from).peekNextStartedActivityForResult();
        return Screens.next();
    }

    @Test
    public void profileShowsTheStoredAccountAndEditsSexAndNickname() throws Exception {
        Activity setting = settings("13900000081", "赵六");
        String id = BaseApplication.getLoginUser().getUserId();
        List<String> texts = Screens.texts(setting);
        // The shown id is 100000 plus the user id, e.g. user 7 shows as 100007; 男 comes from
        // newUser's sex 1.
        assertTrue(texts.containsAll(Arrays.asList("赵六", "男", "13900000081", String.valueOf(100000 + Integer.parseInt(id)))));

        click(setting, R.id.ll_user_sex);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_from_album).performClick(); // 女
        Screens.settle();
        assertEquals("女", ((TextView) setting.findViewById(R.id.tv_user_sex)).getText().toString());
        // Choosing 女 is saved at once as sex 0, without any confirm button.
        assertEquals("0", BackendServer.store().find("users", "id", id).optString("sex"));

        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        click(setting, R.id.ll_user_name);
        Activity edit = nextForResult(setting, started);
        // An empty nickname is refused and the edit screen stays open.
        Screens.type(edit, R.id.et_minepersonsetting_name_edittext, "");
        click(edit, R.id.btn_confirm_commit);
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        Screens.type(edit, R.id.et_minepersonsetting_name_edittext, "小赵");
        click(edit, R.id.btn_confirm_commit);
        assertTrue(edit.isFinishing());
        // The child's result code and intent are handed to the settings screen using the request
        // intent captured earlier, and the screen updates its name label from them.
        shadowOf(setting).receiveResult(started[0].intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("小赵", ((TextView) setting.findViewById(R.id.tv_display_user_name)).getText().toString());
        assertEquals("小赵", BackendServer.store().find("users", "id", id).optString("name"));
        // Saving the nickname must leave the sex changed earlier untouched in the stored record.
        assertEquals("0", BackendServer.store().find("users", "id", id).optString("sex"));
    }

    /** A small picture file, as the gallery or the camera leaves one. */
    private static File picture(String path) throws Exception {
        File file = new File(path);
        // Creates the parent folders first, since the cache subfolder or the camera's output
        // folder may not exist yet.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // Writes a real 40x40 JPEG, so code that decodes the file gets a valid image.
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    @Test
    public void avatarFromTheGalleryOrTheCameraIsCroppedAndUploaded() throws Exception {
        Activity setting = settings("13900000082", "孙七");
        click(setting, R.id.iv_user_icon);
        // The album item of the avatar dialog starts a pick intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_from_album).performClick();
        Intent pick = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File chosen = picture(setting.getCacheDir() + "/gallery.jpg");
        // Handing back the gallery file makes the screen start a crop; the crop's result carries a
        // bitmap in the data extra, and that bitmap is what gets uploaded.
        shadowOf(setting).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
        Intent crop = shadowOf(setting).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(setting).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        Screens.settle();

        String face = BackendServer.store().find("users", "mobile", "13900000082").optString("face");
        // The upload is stored under uploads/ and that path is saved both in the user record and
        // in the logged-in user.
        assertTrue(face.startsWith("uploads/"));
        assertNotNull(BackendServer.store().file(face));
        assertEquals(face, BaseApplication.getLoginUser().getImageUrl());

        click(setting, R.id.iv_user_icon);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_picture).performClick();
        Intent camera = shadowOf(setting).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera writes to the EXTRA_OUTPUT uri the screen chose, so the test creates the
        // picture at that path before returning RESULT_OK with no data intent; the screen must
        // then crop that file.
        picture(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shadowOf(setting).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals("com.android.camera.action.CROP", shadowOf(setting).getNextStartedActivity().getAction());
    }

    @Test
    public void passwordChangeNeedsTheCurrentOneThenAsksToLogInAgain() throws Exception {
        Activity setting = settings("13900000083", "周八");
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        click(setting, R.id.ll_change_password);
        Activity modify = nextForResult(setting, started);
        // A wrong current password is refused; the new and confirm fields keep their text for the
        // retry.
        Screens.type(modify, R.id.et_current_password, "abc124");
        Screens.type(modify, R.id.et_new_password, "xyz789");
        Screens.type(modify, R.id.et_confirm_new_password, "xyz789");
        click(modify, R.id.btn_confirm_commit);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        Screens.type(modify, R.id.et_current_password, "abc123");
        click(modify, R.id.btn_confirm_commit);

        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // Success returns result code 666666 and starts the login screen; handing that code back
        // to the settings screen makes it finish too.
        assertEquals(666666, shadowOf(modify).getResultCode());
        assertEquals(LoginActivity.class.getName(), shadowOf(modify).getNextStartedActivity().getComponent().getClassName());
        assertFalse(PreferencesHelper.getAutoLogin());
        assertEquals("xyz789", BackendServer.store().find("users", "mobile", "13900000083").optString("pas"));
        shadowOf(setting).receiveResult(started[0].intent, 666666, shadowOf(modify).getResultIntent());
        assertTrue(setting.isFinishing());
    }

    @Test
    public void rebindPhoneWithAnSmsCodeThenAsksToLogInAgain() throws Exception {
        Activity setting = settings("13900000084", "吴九");
        click(setting, R.id.ll_phone_number);
        Activity bind = Screens.next();
        assertTrue(Screens.texts(bind).contains("13900000084"));
        // 13800000002 is already registered, so no code is sent for it.
        Screens.type(bind, R.id.et_new_phone, "13800000002");
        click(bind, R.id.btn_get_checkout_number);
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        Screens.type(bind, R.id.et_new_phone, "13900000085");
        click(bind, R.id.btn_get_checkout_number);
        String code = smsCode("13900000085", "phone");
        // Same trick again: a code that surely differs from the logged one.
        Screens.type(bind, R.id.et_checkout_number, "000000".equals(code) ? "111111" : "000000");
        click(bind, R.id.btn_bind);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        Screens.type(bind, R.id.et_checkout_number, code);
        click(bind, R.id.btn_bind);

        assertEquals("绑定手机修改成功", ShadowToast.getTextOfLatestToast());
        // Success returns 333333, remembers the new phone as user name and sends the user to
        // login; the record keeps its name under the new number.
        assertEquals(333333, shadowOf(bind).getResultCode());
        assertEquals("13900000085", PreferencesHelper.getUserName());
        assertEquals(LoginActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        assertEquals("吴九", BackendServer.store().find("users", "mobile", "13900000085").optString("name"));
    }

    @Test
    public void deliveryAddressIsPickedByProvinceCityAndDistrict() throws Exception {
        Activity setting = settings("13900000086", "郑十");
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        click(setting, R.id.ll_shouhuo_address);
        Activity address = nextForResult(setting, started);
        Screens.type(address, R.id.et_street_door, "朝阳路1号");
        // With only the street typed, the first missing field reported is the receiver's name.
        click(address, R.id.btn_confirm_commit);
        assertEquals("请输入收货人", ShadowToast.getTextOfLatestToast());

        click(address, R.id.tv_shouhuo_zone);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((Spinner) picker.findViewById(R.id.province_spinner)).setSelection(2); // 广东省
        // Settling after each spinner change lets the city and county lists reload for the new
        // choice.
        Screens.settle();
        ((Spinner) picker.findViewById(R.id.city_spinner)).setSelection(1); // 深圳市
        Screens.settle();
        assertEquals("南山区", ((Spinner) picker.findViewById(R.id.county_spinner)).getSelectedItem());
        picker.findViewById(R.id.success).performClick();
        Screens.type(address, R.id.et_shouhuo_name, "郑十");
        Screens.type(address, R.id.et_phone, "13900000086");
        click(address, R.id.btn_confirm_commit);

        // Saving returns 44444. The stored area joins province, city and district, and the
        // settings label adds the street: 广东省 + 深圳市 + 南山区 + 朝阳路1号.
        assertEquals(44444, shadowOf(address).getResultCode());
        JSONObject delivery = BackendServer.store().find("users", "mobile", "13900000086").optJSONObject("delivery");
        assertEquals("广东省深圳市南山区", delivery.optString("area"));
        assertEquals("朝阳路1号", delivery.optString("address"));
        shadowOf(setting).receiveResult(started[0].intent, 44444, shadowOf(address).getResultIntent());
        assertEquals("广东省深圳市南山区朝阳路1号", ((TextView) setting.findViewById(R.id.tv_shouhuo_address)).getText().toString());

        // Opening the address screen again loads the saved receiver name back into its field.
        Activity again = Screens.open(PersonSettingModifyMyAddressActivity.class, new Intent());
        assertEquals("郑十", ((EditText) again.findViewById(R.id.et_shouhuo_name)).getText().toString());
    }

    @Test
    public void followsFansAndInvitesListTheUsersRelations() throws Exception {
        // A follows B and C, C follows A, and A invited B, so A has 2 follows, 1 fan (C) and 1
        // invitee (B).
        JSONObject a = newUser("13900000091", "甲"), b = newUser("13900000092", "乙"), c = newUser("13900000093", "丙");
        JSONArray follows = BackendServer.store().list("follows");
        follows.put(new JSONObject().put("user_id", a.optString("id")).put("target_id", b.optString("id")));
        follows.put(new JSONObject().put("user_id", a.optString("id")).put("target_id", c.optString("id")));
        follows.put(new JSONObject().put("user_id", c.optString("id")).put("target_id", a.optString("id")));
        // The inviter is set before A logs in, so A's screens find it when they load.
        b.put("inviter", a.optString("id"));
        Screens.login("13900000091", "abc123");
        Activity setting = Screens.open(PersonSettingActivity.class, new Intent());
        assertEquals("2", ((TextView) setting.findViewById(R.id.tv_my_confirm)).getText().toString());
        assertEquals("1", ((TextView) setting.findViewById(R.id.tv_my_fans)).getText().toString());

        click(setting, R.id.ll_my_confirm);
        Activity concern = Screens.next();
        assertTrue(Screens.texts(concern).containsAll(Arrays.asList("乙", "丙")));
        ListView list = (ListView) concern.findViewById(R.id.lv_my_confrim);
        // Skipping the header views gives the first data row, B's, which must open B's neighbour
        // page.
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Intent neighbour = shadowOf(concern).getNextStartedActivity();
        assertEquals(CommunityNeighborDetailActivity.class.getName(), neighbour.getComponent().getClassName());
        assertEquals(b.optString("id"), neighbour.getStringExtra("user_id"));

        click(setting, R.id.ll_my_fans);
        List<String> fans = Screens.texts(Screens.next());
        // Only C follows A, so B must not appear among the fans.
        assertTrue(fans.contains("丙") && !fans.contains("乙"));
        click(setting, R.id.ll_invite_number);
        List<String> invited = Screens.texts(Screens.next());
        // The invite code line shows 100000 plus A's id.
        assertTrue(invited.contains("您的邀请码是:" + (100000 + a.optInt("id"))));
        assertTrue(invited.contains("乙") && !invited.contains("丙"));
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        Activity setting = settings("13900000087", "钱一");
        // Logging out asks for confirmation first; the dialog's success button confirms.
        click(setting, R.id.btn_exit);
        ShadowDialog.getLatestDialog().findViewById(R.id.success).performClick();
        Screens.settle();
        assertTrue(setting.isFinishing());
        // A logged-in user object may still be returned, but its id must be null or empty.
        assertEquals("", BaseApplication.getLoginUser().getUserId() == null ? "" : BaseApplication.getLoginUser().getUserId());
        assertFalse(PreferencesHelper.getAutoLogin());
        assertEquals("", PreferencesHelper.getString("alias"));
    }
}
