/*
 * Immutable value for one bottom-bar entry: a route, a string resource id for its label and an
 * icon, with equality, hashing and text form built from all three.
 */
package app.call.state;

import androidx.compose.ui.graphics.vector.ImageVector;

public final class BottomItem {
    public final String route;
    public final int labelRes;
    public final ImageVector icon;

    public BottomItem(String route, int labelRes, ImageVector icon) {
        this.route = route;
        this.labelRes = labelRes;
        this.icon = icon;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BottomItem)) {
            return false;
        }
        BottomItem other = (BottomItem) obj;
        return this.route.equals(other.route) && this.labelRes == other.labelRes && this.icon.equals(other.icon);
    }

    @Override
    public final int hashCode() {
        int hashCode = this.route.hashCode();
        // Combines the fields as (route hash * 31 + labelRes) * 31 + icon hash, matching the
        // fields equals compares. For example, route hash 1, labelRes 2 and icon hash 3 give 33 *
        // 31 + 3 = 1026.
        return this.icon.hashCode() + (hashCode * 31 + this.labelRes) * 31;
    }

    @Override
    public final String toString() {
        return "BottomItem(route=" + this.route + ", labelRes=" + this.labelRes + ", icon=" + this.icon + ")";
    }
}
