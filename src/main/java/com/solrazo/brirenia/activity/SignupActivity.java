/*
 * Starts a chain from the button. activate checks that a code was typed and that the phone state
 * permission is held, and asks for the permission when it is not. The permission answer re-enters
 * activate, and only then does register send the code with the device details. On success the code
 * and the login flag are saved before Home starts and this screen finishes, so Back does not
 * return here. An empty code, a refused permission, a rejected code or a failed request shows a
 * message and leaves the user on the form.
 */
package com.solrazo.brirenia.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.widget.Toast;

import com.solrazo.brirenia.BrireNiaApp;
import com.solrazo.brirenia.base.BaseActivity;
import com.solrazo.brirenia.network.response.ApiResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import brirenia.playvideo.channels.royal.brirenia.R;

/**
 * Takes the activation code and registers the device with it; a code the service accepts is
 * stored with the login preference and opens Home.
 */
public class SignupActivity extends BaseActivity {
    /**
     * Request code that ties the permission answer back to this screen's request.
     */
    private static final int PHONE_STATE_REQUEST = 1;
    private AppCompatEditText codeInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        codeInput = findViewById(R.id.et_activation_code);
        findViewById(R.id.btn_activate).setOnClickListener(v -> activate());
    }

    private void activate() {
        // The trimmed text is checked, so a code of only spaces counts as empty.
        if (TextUtils.isEmpty(codeInput.getText().toString().trim())) {
            Toast.makeText(this, "Please enter your activation code", Toast.LENGTH_SHORT).show();
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // Registration sends the device details, which need the phone state permission
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, PHONE_STATE_REQUEST);
        } else {
            register(codeInput.getText().toString().trim());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PHONE_STATE_REQUEST && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // activate reads the field again rather than a saved value, so the code sent is
            // whatever is typed when the grant arrives.
            activate();
        } else {
            Toast.makeText(this, "The phone state permission is needed to register this device", Toast.LENGTH_LONG).show();
        }
    }

    private void register(final String code) {
        showLoading();
        BrireNiaApp.getApi().getService().registerDevice(deviceParams(code)).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                hideLoading();
                ApiResponse answer = response.body();
                // Success is judged by the statusCode inside the body, not by the HTTP status; a
                // null body, as for an unsuccessful HTTP response, falls to the else branch.
                if (answer != null && answer.statusCode == 200) {
                    prefs.put(SignupActivity.this, getString(R.string.pref_activation_code), code);
                    prefs.put(SignupActivity.this, getString(R.string.pref_is_login), true);
                    startActivity(new Intent(SignupActivity.this, HomeActivity.class));
                    finish();
                } else {
                    // The service's message is shown when it exists, with a fixed text when there
                    // is no body or no message.
                    Toast.makeText(SignupActivity.this, answer != null && answer.message != null ? answer.message : "Activation failed", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                hideLoading();
                Toast.makeText(SignupActivity.this, "Could not reach the server", Toast.LENGTH_LONG).show();
            }
        });
    }
}
