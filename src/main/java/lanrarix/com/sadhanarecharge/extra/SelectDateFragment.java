/*
 * Shows a date picker whose chosen date is reported to a listener supplied from outside the
 * fragment.
 */
package lanrarix.com.sadhanarecharge.extra;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A date picker dialog opened at the "year", "month" and "day" of its arguments. The chosen date
 * goes to the listener given to setCallBack.
 */
public class SelectDateFragment extends DialogFragment {
    DatePickerDialog.OnDateSetListener ondateSet;

    public void setCallBack(DatePickerDialog.OnDateSetListener ondate) {
        // Has to be set before the dialog is created, because onCreateDialog hands this field to
        // the picker.
        ondateSet = ondate;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // The arguments bundle must be set. month goes straight to DatePickerDialog, which counts
        // from 0, so January is 0.
        return new DatePickerDialog(getActivity(), ondateSet, args.getInt("year"),
                args.getInt("month"), args.getInt("day"));
    }
}
