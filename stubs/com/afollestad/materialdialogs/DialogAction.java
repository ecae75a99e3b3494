// Stand-in for the Material Dialogs library's button enum (see MaterialDialog).
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE
}
