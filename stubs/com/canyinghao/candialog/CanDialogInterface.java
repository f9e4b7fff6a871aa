// Stand-in for canyinghao's CanDialog: the listener types of its dialogs.
package com.canyinghao.candialog;

public interface CanDialogInterface {

    interface OnClickListener {
        /** which: the button or item; text: its text; checkedItems: check states, or null. */
        void onClick(CanBaseDialog dialog, int which, CharSequence text, boolean[] checkedItems);
    }

    interface OnMultiChoiceClickListener {
        void onClick(CanBaseDialog dialog, int which, boolean isChecked);
    }

    interface OnDismissListener {
        void onDismiss(CanManagerDialog dialog);
    }

    interface OnShowListener {
        void onShow(CanBaseDialog dialog);
    }
}
