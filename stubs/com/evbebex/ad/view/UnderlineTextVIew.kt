// Stand-in for the ad library's UnderlineTextVIew, which no registry serves: a TextView drawn underlined.
package com.evbebex.ad.view

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class UnderlineTextVIew(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    init {
        paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }
}
