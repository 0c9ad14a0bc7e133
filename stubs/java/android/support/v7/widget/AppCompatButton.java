/*
 * Stand-in for appcompat-v7's AppCompatButton: a plain Button.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class AppCompatButton extends Button {

    /**
     * Only this constructor, unlike appcompat, which also has one- and three-argument ones.
     */
    public AppCompatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
