/*
 * Lists four text editing actions, each with an id that also serves as its menu order and a
 * platform string resource for its menu title.
 */
package actionmode;

import kotlin.NoWhenBranchMatchedException;

public enum TextEditAction {

  Copy(0),
  Paste(1),
  Cut(2),
  SelectAll(3);

  private final int id;
  private final int order;

  TextEditAction(int id) {
    this.id = id;
    // Order copies the id, so menus sort in declared order, from Copy at 0 to SelectAll at 3.
    order = id;
  }

  public final int getId() {
    return id;
  }

  public final int getOrder() {
    return order;
  }

  public final int getTitleResource() {
    switch (this) {
      case Copy:
        return android.R.string.copy;
      case Paste:
        return android.R.string.paste;
      case Cut:
        return android.R.string.cut;
      case SelectAll:
        return android.R.string.selectAll;
      default:
        throw new NoWhenBranchMatchedException();
    }
  }
}
