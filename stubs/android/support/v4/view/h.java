// Stand-in for the nested-scrolling-child type under the name the code uses; the served
// NestedScrollingChild holds its members.
package android.support.v4.view;

public interface h extends NestedScrollingChild {
}
