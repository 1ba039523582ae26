/*
 * Builds a text-entry row with a left icon, a clear icon, an optional password-visibility toggle
 * and an optional send-SMS-code button, with XML attributes choosing which modes apply. Each text
 * change updates the clear icon, enables the send button only for text StringValidator.isPhone
 * accepts while no request or countdown is running, and reports emptiness to an optional listener.
 * To request a code, setSmsCodeStatus must first set a flow key; requestSmsCode then calls the API
 * matching that key in the background and, on success, runs a 60-second countdown on the button.
 * The view must live in a BaseActivity context, because requestSmsCode casts getContext() to it.
 */
package com.fenrevex.george.util.commen;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenrevex.george.R;
import com.fenrevex.george.data.http.AsyncTaskHttp;
import com.fenrevex.george.data.http.HttpResponse;
import com.fenrevex.george.util.ClickFilter;
import com.fenrevex.george.util.StringValidator;
import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.presenter.BaseActivity;

public class EditTextView extends RelativeLayout implements View.OnClickListener, TextWatcher, View.OnFocusChangeListener {

    /**
     * Flow keys for setSmsCodeStatus: register and forget-password each select their own API, and
     * any other non-empty key, these last three included, is sent unchanged to gainCheckCodeFromF.
     */
    public static String FLOW_REGISTER = "f_register";
    public static String FLOW_FORGET_PASSWORD = "f_forget_password";
    public static String FLOW_LOGIN_FIX_PASSWORD = "f_login_user_fix_password";
    public static String FLOW_CHECK_OLD_PHONE = "f_check_old_phone_password";
    public static String FLOW_CHECK_NEW_PHONE = "f_check_new_phone_password";

    private EditText editText;
    private ImageView passwordToggle;
    private Button sendCodeButton;
    private ImageView clearIcon;
    private ImageView leftIcon;
    private View rootView;
    /**
     * True during a request and during the countdown; while true, text changes do not re-enable
     * the send button.
     */
    private boolean sendingCode;
    private LinearLayout container;
    private PasswordMaskTransformation passwordTransformation;
    private boolean passwordVisible;
    private OnEmptyListener emptyListener;
    private CountDownTimer countDownTimer;

    /**
     * Empty means no flow has been chosen, and requestSmsCode then refuses with a toast.
     */
    private String smsCodeStatus = "";

    public EditTextView(Context context) {
        this(context, null);
    }


    public EditTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Views must be found before readAttributes calls setters on them; listeners are bound only
     * after the attributes are applied.
     */
    public EditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        readAttributes(context, attrs);
        bindListeners();
    }

    private void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.acct_reg_input_view, this, true);

        container = rootView.findViewById(R.id.acct_reg_container);
        leftIcon = rootView.findViewById(R.id.iv_input);
        clearIcon = rootView.findViewById(R.id.iv_clear);

        sendCodeButton = rootView.findViewById(R.id.btn_send_sms_code);
        passwordToggle = rootView.findViewById(R.id.iv_toggle);

        editText = rootView.findViewById(R.id.et_input);

        editText.clearFocus();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Only attributes present in XML are applied; absent ones leave the inflated layout's
        // defaults.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EditTextView);
        if (typedArray.hasValue(R.styleable.EditTextView_etvIcon)) {
            setLeftDrawableResource(typedArray.getResourceId(R.styleable.EditTextView_etvIcon, R.drawable.input_validator_code));
        }
        if (typedArray.hasValue(R.styleable.EditTextView_etvHint)) {
            setHintText(typedArray.getString(R.styleable.EditTextView_etvHint));
        }
        if (typedArray.hasValue(R.styleable.EditTextView_etvIsPassword)) {
            setInputPasswordMode(typedArray.getBoolean(R.styleable.EditTextView_etvIsPassword, false));
        }
        if (typedArray.hasValue(R.styleable.EditTextView_etvIsMobile)) {
            setInputMobileMode(typedArray.getBoolean(R.styleable.EditTextView_etvIsMobile, false));
        }
        if (typedArray.hasValue(R.styleable.EditTextView_etvIsCaptcha)) {
            setInputCaptchaModel(typedArray.getBoolean(R.styleable.EditTextView_etvIsCaptcha, false));
        }
        typedArray.recycle();
    }

    private void bindListeners() {
        clearIcon.setOnClickListener(this);
        editText.addTextChangedListener(this);
        editText.setOnFocusChangeListener(this);
        passwordToggle.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
    }

    public void setLeftDrawableResource(int resId) {
        leftIcon.setImageResource(resId);
    }

    public void setHintText(String hint) {
        editText.setHint(hint);
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public String getInputTextTrim() {
        return editText.getText().toString().trim();
    }

    public void setInputPasswordMode(boolean passwordMode) {
        // False only hides the toggle; it neither unmasks the text nor changes the input type.
        passwordToggle.setVisibility(passwordMode ? VISIBLE : INVISIBLE);
        if (passwordMode) {
            setPasswordVisible(false);
        }
    }

    public void setInputMobileMode(boolean mobileModel) {
        // False hides the button but leaves the current input type as it is.
        sendCodeButton.setVisibility(mobileModel ? VISIBLE : INVISIBLE);
        if (mobileModel) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }

    public void setInputCaptchaModel(boolean captchaModel) {
        if (captchaModel) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }

    public void setEditTextEnabled(boolean enabled) {
        editText.setEnabled(enabled);
        // Enabling shows the clear icon even when the field is empty, until the next text or focus
        // change resets it.
        clearIcon.setVisibility(enabled ? VISIBLE : INVISIBLE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Whitespace-only input counts as empty, both for the clear icon and for the listener.
        String trim = getInputTextTrim();
        boolean empty = TextUtils.isEmpty(trim);
        clearIcon.setVisibility(empty ? INVISIBLE : VISIBLE);
        // The phone check applies only when the send button is shown and no request or countdown
        // is running.
        if (sendCodeButton.getVisibility() == VISIBLE) {
            if (sendingCode == false) {
                sendCodeButton.setEnabled(StringValidator.isPhone(trim));
            }
        }
        if (emptyListener != null) {
            emptyListener.onEmpty(empty);
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are dropped for all three targets, so a double tap cannot send two
        // SMS requests.
        if(ClickFilter.isDoubleClick()){
            return;
        }
        switch (v.getId()) {
            case R.id.btn_send_sms_code:
                requestSmsCode();
                break;
            case R.id.iv_toggle:
                passwordVisible = !passwordVisible;
                setPasswordVisible(passwordVisible);
                break;
            case R.id.iv_clear:
                editText.setText("");
                break;
        }
    }

    public void setPasswordVisible(boolean visible) {
        // The field is updated here too, so the toggle stays in step when callers set visibility
        // directly.
        this.passwordVisible = visible;
        if (passwordVisible) {
            passwordToggle.setImageResource(R.drawable.icon_eye_open);
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            editText.setTransformationMethod(null);
        } else {
            passwordToggle.setImageResource(R.drawable.icon_eye_close);
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // One mask transformation is created lazily and reused on every later switch to hidden
            // mode.
            if (passwordTransformation == null) {
                passwordTransformation = new PasswordMaskTransformation();
            }
            editText.setTransformationMethod(passwordTransformation);
        }
        // Switching input type and transformation can move the caret, so it is put back at the end
        // of the text.
        editText.setSelection(editText.getText().length());
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus swaps the row background; the clear icon shows only while the field is focused and
        // non-empty, and is hidden whenever focus is lost.
        if (hasFocus) {
            container.setBackgroundResource(R.drawable.acct_reg_focus_bg);
            if (TextUtils.isEmpty(getInputTextTrim())) {
                clearIcon.setVisibility(INVISIBLE);
            } else {
                clearIcon.setVisibility(VISIBLE);
            }
        } else {
            container.setBackgroundResource(R.drawable.acct_reg_normal_bg);
            clearIcon.setVisibility(INVISIBLE);
        }
    }

    public void setOnEmptyListener(OnEmptyListener emptyListener) {
        this.emptyListener = emptyListener;
    }

    /**
     * Disables the button while sending and swaps its label between the sending text and the
     * request text; returns the new state.
     */
    private boolean setSendingState(boolean sending) {
        sendingCode = sending;
        sendCodeButton.setEnabled(!sending);
        sendCodeButton.setText(sendingCode ? "正在获取..." : "获取验证码");
        return sendingCode;
    }

    public void requestSmsCode() {
        // Without a flow key no request is made and the button is left untouched.
        if (TextUtils.isEmpty(smsCodeStatus)) {
            ToastUtil.show("发生错误");
            return;
        }

        // The text is read here on the UI thread, before the background request runs.
        final String inputText = getInputTextTrim();
        setSendingState(true);

        new AsyncTaskHttp((BaseActivity) getContext()) {

            @Override
            protected HttpResponse onRequestInBackground() {
                if (smsCodeStatus.equals(FLOW_REGISTER)) {
                    return ApiRequests.sendRegisterSms(inputText);
                } else if (smsCodeStatus.equals(FLOW_FORGET_PASSWORD)) {
                    return ApiRequests.sendForgetPasswordSms(inputText);
                } else {
                    return ApiRequests.gainCheckCodeFromF(inputText, smsCodeStatus);
                }
            }

            @Override
            protected void onParseJsonInBackground(String json) {
            }

            @Override
            protected void onApiSuccessUI() {
                // A successful API result starts a 60-second countdown before the button can be
                // used again.
                startCountDown(60);
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // The sending state is cleared before the superclass's post-execute handling runs.
                setSendingState(false);
                super.onPostExecute(aVoid);
            }
        }.execute();
    }

    private void startCountDown(final int seconds) {
        // Marks the button busy and cancels any earlier timer, so only one countdown ticks at a
        // time.
        setSendingState(true);
        cancelCountDown();
        // 60 seconds gives 60000 ms with a tick every 1000 ms; integer division shows whole
        // seconds, so 45500 ms left shows 45.
        countDownTimer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendCodeButton.setText((millisUntilFinished / 1000) + "秒");
            }

            @Override
            public void onFinish() {
                sendCodeButton.setText("获取验证码");
                // The button is re-enabled here whatever the current text is, until the next text
                // change applies the phone check again.
                setSendingState(false);
            }
        };
        countDownTimer.start();
    }

    public void cancelCountDown() {
        // Does nothing when no timer exists; it does not clear the sending state, so the button
        // keeps its last label and stays disabled.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void setSmsCodeStatus(String smsCodeStatus) {
        this.smsCodeStatus = smsCodeStatus;
    }

    /**
     * Receives, after each text change, whether the trimmed text is empty.
     */
    public interface OnEmptyListener {

        void onEmpty(boolean empty);
    }
}
