package br.com.velsaro.suvinil.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * Dialog showing the given layout. Callers reach its views through getView() (or findView) to set
 * texts and button actions, then call show().
 */
public class DefaultDialog extends Dialog {

    private final View view;

    public DefaultDialog(Context context, int layoutRes) {
        super(context);
        view = setupView(layoutRes);
    }

    /**
     * themeResId styles the dialog window, e.g. a full-screen dialog theme for the coach marks.
     */
    public DefaultDialog(Context context, int layoutRes, int themeResId) {
        super(context, themeResId);
        view = setupView(layoutRes);
    }

    private View setupView(int layoutRes) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View inflated = LayoutInflater.from(getContext()).inflate(layoutRes, null);
        setContentView(inflated);
        return inflated;
    }

    public View getView() {
        return view;
    }

    /**
     * Looks the id up in the dialog's layout. A missing id gives null.
     */
    public <T extends View> T findView(int id) {
        return view.findViewById(id);
    }
}
