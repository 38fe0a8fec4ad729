/*
 * Drives the profile screens against the test server: the profile shows the van's details, the
 * edit screen refuses an empty staff name and then saves a new vehicle number, and a password
 * change takes effect at the next login. Each test opens a screen, types into its fields and
 * clicks. It then checks either the toast, whether the screen is finishing, or the activity that
 * the screen started next. Server answers arrive asynchronously, so the test waits on a finish, a
 * toast or a field's text before asserting on them.
 */
package com.evvizo.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evvizo.delivery.Activity.BaseClass;
import com.evvizo.delivery.Activity.ChangePasswordActivity;
import com.evvizo.delivery.Activity.EditProfileActivity;
import com.evvizo.delivery.Activity.LoginActivity;
import com.evvizo.delivery.Activity.OrdersActivity;
import com.evvizo.delivery.Activity.ProfileActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The van's profile, its edit and the password change. */
public class ProfileTest extends DeliveryTestSupport {

    /**
     * Opens the profile and holds off until the name view has text, since it stays empty until the
     * profile answer arrives; the caller can then read every field without waiting again.
     */
    private ProfileActivity profile() {
        ProfileActivity profile = open(ProfileActivity.class);
        waitFor(() -> !text(profile, R.id.tv_name_latin).isEmpty());
        return profile;
    }

    @Test
    public void editedVehicleNumberShowsOnTheProfileAndAnEmptyNameIsRefused() {
        ProfileActivity profile = profile();
        assertEquals("Ahmed Khan", text(profile, R.id.tv_name_latin));
        assertEquals("501234567", text(profile, R.id.tv_phone));
        assertEquals("VAN01", text(profile, R.id.tv_agencycode));
        clickText(profile, "Edit profile");
        EditProfileActivity edit = (EditProfileActivity) follow(profile);
        assertEquals("DXB-A-12345", text(edit, R.id.et_vehicle_number));
        // An empty staff name is refused with a toast and no request; this is checked before the
        // valid save below, so the edit screen is still open for it.
        type(edit, R.id.et_staff_name, "");
        click(edit, R.id.btn_save);
        assertEquals("Please enter staff name", toast());
        type(edit, R.id.et_staff_name, "Ahmed Khan");
        type(edit, R.id.et_vehicle_number, "DXB-C-999");
        click(edit, R.id.btn_save);
        // The save is asynchronous: the screen finishes only once the server accepts, and only
        // then is the success toast expected.
        waitFor(edit::isFinishing);
        assertEquals("Profile updated successfully", toast());
        ProfileActivity shown = (ProfileActivity) follow(edit);
        // The reopened profile loads its data again, so the test waits until the new vehicle
        // number shows instead of reading it at once.
        waitFor(() -> text(shown, R.id.tv_vehiclenumber).equals("DXB-C-999"));
        assertEquals("Blue Water Van 1", text(shown, R.id.tv_agencyname));
    }

    private void changePassword(ChangePasswordActivity screen, String old, String fresh, String confirm) {
        type(screen, R.id.et_old_password, old);
        type(screen, R.id.et_new_password, fresh);
        type(screen, R.id.et_confirm_password, confirm);
        click(screen, R.id.btn_change);
    }

    /**
     * Clears the stored UserId so the login screen opens logged out, and resets toasts so an
     * earlier "Invalid" toast cannot end the wait early. The returned screen is finishing only if
     * the login succeeded.
     */
    private LoginActivity login(String password) {
        new BaseClass().setSharedPreferance(context, "UserId", "");
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_agency_code, "VAN01");
        type(login, R.id.et_password, password);
        ShadowToast.reset();
        click(login, R.id.btn_login);
        waitFor(() -> login.isFinishing() || "Invalid agency code or password".equals(toast()));
        return login;
    }

    @Test
    public void changedPasswordReplacesTheOldOneAtLogin() {
        ChangePasswordActivity screen = open(ChangePasswordActivity.class);
        // A mismatched confirmation is caught on the screen itself, so its toast is there at once
        // without waiting.
        changePassword(screen, "water123", "spring9", "spring8");
        assertEquals("Passwords do not match", toast());
        // A wrong old password goes to the server, so its toast is waited for and the screen must
        // stay open.
        changePassword(screen, "wrong", "spring9", "spring9");
        waitFor(() -> "Old password is incorrect".equals(toast()));
        assertFalse(screen.isFinishing());
        changePassword(screen, "water123", "spring9", "spring9");
        waitFor(screen::isFinishing);
        assertEquals("Password changed successfully", toast());

        // After the change, the old password fails and keeps the login screen open, while the new
        // one finishes it and leads to the orders home.
        assertFalse(login("water123").isFinishing());
        LoginActivity login = login("spring9");
        assertTrue(login.isFinishing());
        assertTrue(follow(login) instanceof OrdersActivity);
    }
}
