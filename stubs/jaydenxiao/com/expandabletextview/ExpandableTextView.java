// Stand-in for jaydenxiao ExpandableTextView: text collapsed to 3 lines with a "展开"/"收起" toggle when
// longer; the state is kept per list position, so a recycled row shows its own item's state.
// Its two children are made in code (declare it in layouts without children).
package jaydenxiao.com.expandabletextview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ExpandableTextView extends LinearLayout {
    private static final int COLLAPSED_LINES = 3;

    private final TextView content;
    private final TextView toggle;
    private final SparseBooleanArray collapsedStates = new SparseBooleanArray();
    private int position;
    private boolean collapsed = true;
    private boolean relayout;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        content = new TextView(context);
        toggle = new TextView(context);
        toggle.setGravity(Gravity.END);
        toggle.setTextColor(0xFF2196F3);
        toggle.setVisibility(GONE);
        toggle.setOnClickListener(v -> {
            collapsed = !collapsed;
            collapsedStates.put(position, collapsed);
            content.setMaxLines(collapsed ? COLLAPSED_LINES : Integer.MAX_VALUE);
            toggle.setText(collapsed ? "展开" : "收起");
        });
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(toggle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(CharSequence text, int position) {
        this.position = position;
        collapsed = collapsedStates.get(position, true);
        relayout = true;
        content.setText(text);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!relayout || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        relayout = false;
        // Measure the full text first to learn whether it needs the toggle.
        toggle.setVisibility(GONE);
        content.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (content.getLineCount() <= COLLAPSED_LINES) return;
        if (collapsed) content.setMaxLines(COLLAPSED_LINES);
        toggle.setText(collapsed ? "展开" : "收起");
        toggle.setVisibility(VISIBLE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
