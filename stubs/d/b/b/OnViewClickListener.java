// Stand-in for the builder dialog library that BaseActivity used (package d.b.b in the obfuscated
// build; its real name is unknown): the click on one of the dialog's registered views, with the
// order in which that view was registered.
package d.b.b;

import android.view.View;

public interface OnViewClickListener {
    void onClick(View view, int position);
}
