// Small replacement for material-dialogs' DialogAction: names the button a callback is for.
package com.afollestad.materialdialogs;

public enum DialogAction {
    /**
     * Unlike material-dialogs, there is no NEUTRAL action.
     */
    POSITIVE,
    NEGATIVE
}
