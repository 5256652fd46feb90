/*
 * Builds a compound button from an inflated layout that holds a spinner image and a label, styled
 * once from XML attributes in the constructor. Calling start puts it into a loading state: it
 * disables itself, may swap the label, and spins the image, and stop reverses this. EditTexts
 * registered through addRelatedEditText share one watcher, which enables the button only while
 * every live registered field holds text. The isStart flag makes repeated calls to start or to
 * stop do nothing until the other one runs.
 */
package com.ixriza.sdk.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriza.sdk.core.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * @describe 1.加载时动画与按钮背景与loading view的间距设置。 2.可设置text的content。
 *
 */
public class SendButton extends LinearLayout {

	/**
	 * Set as this view's tag in init, so a parent can find the button with findViewWithTag.
	 */
	public static final String VIEW_TAG = "send_button_tag";

	private static final int LOADING_DURATION = 1000;

	private RotateAnimation rotateAnimation;
	private ImageView imageView;
	private TextView textView;
	/**
	 * True between start and stop; both methods check it so each acts only once per transition.
	 */
	private boolean isStart = false;

	// 是否居中（文字不显示，都在父容器居中
	private boolean isCenterInParent;
	private int mDrawablePadding;

	private int textColor = 0xFFFF0000;
	private String text;
	private float textSize;
	private boolean isBold;

	private String sendingText = null;
	private String defaultText = null;

	/**
	 * The fields are held weakly, so registering one does not keep it alive; cleared references
	 * are skipped by the watcher, not removed.
	 */
	private final List<WeakReference<EditText>> editTextList = new ArrayList<WeakReference<EditText>>();
	private final TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The field that just changed is checked first; if it is empty, the other fields need
			// not be scanned.
			if (TextUtils.isEmpty(s.toString())) {
				setEnabled(false);
			} else {
				// Any other empty registered field also disables the button; for example, with two
				// fields holding "a" and "", typing in the first still leaves it disabled.
				for (WeakReference<EditText> ref : editTextList) {
					if (ref != null && ref.get() != null) {
						EditText et = ref.get();
						if (TextUtils.isEmpty(et.getText().toString())) {
							setEnabled(false);
							return;
						}
					}
				}
				// Reached only when every live registered field has text. stop also enables the
				// button without checking the fields, and the watcher checks again only on the
				// next edit.
				setEnabled(true);
			}
		}
	};

	public SendButton(Context context) {
		this(context, null);
	}

	public SendButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SendButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	/**
	 * 绑定关联的EditText
	 * 
	 * @param et
	 */
	public void addRelatedEditText(EditText et) {
		// A null field is ignored. Registering the same field twice adds it twice, which does not
		// change the result because the checks only read text.
		if (et != null) {
			editTextList.add(new WeakReference<EditText>(et));
			et.addTextChangedListener(textWatcher);
		}
	}

	/**
	 * Either value may be null, which leaves the label unchanged on that transition: start shows
	 * sendingText and stop shows defaultText.
	 */
	public void customText(String sendingText, String defaultText) {
		this.sendingText = sendingText;
		this.defaultText = defaultText;
	}

	public CharSequence getText() {
		return textView.getText();
	}

	private void init(AttributeSet attrs) {
		if (attrs != null) {
			TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
					R.styleable.SendButtonStyle);
			try {
				textColor = typedArray.getColor(
						R.styleable.SendButtonStyle_buttonTextColor,
						0xFFFF0000);
				text = typedArray
						.getString(R.styleable.SendButtonStyle_buttonText);
				// Zero means unset, and init applies only a positive size, so otherwise the
				// layout's own text size stays.
				textSize = typedArray
						.getDimensionPixelSize(
								R.styleable.SendButtonStyle_buttonTextSize, 0);
				isBold = typedArray
						.getBoolean(
								R.styleable.SendButtonStyle_buttonTextIsBold,
								false);
				isCenterInParent = typedArray
						.getBoolean(
								R.styleable.SendButtonStyle_buttonLoadingCenter,
								false);
				// Defaults to 10 pixels and is used as the spinner's right margin.
				mDrawablePadding = typedArray
						.getDimensionPixelSize(
								R.styleable.SendButtonStyle_buttonDrawablePadding,
								10);
				
			}finally{
				 typedArray.recycle();
			}
		}

		setGravity(Gravity.CENTER);
		

		// Adds the layout's children to this view, so it must come before the findViewById calls.
		inflate(getContext(), R.layout.ixriza_animated_send_button, this);
		setTag(VIEW_TAG);

		imageView = findViewById(R.id.loading_iv);
		textView = findViewById(R.id.content_tv);

		// Turns from 0 to 359 degrees around the image centre once every 1000 ms, repeating
		// forever at a constant speed.
		rotateAnimation = new RotateAnimation(0, 359,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnimation.setDuration(LOADING_DURATION);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setFillAfter(false);
		rotateAnimation.setInterpolator(new LinearInterpolator());

		// Applied after inflation because these setters write to the inflated children.
		setTextColor(textColor);
		setText(text);
		if (textSize > 0)
			setTextSize(textSize);
		setTextBold(isBold);
		setLoadingDrawablePadding(mDrawablePadding);
		setLoadDrawableCenter(isCenterInParent);
	}

	/**
	 * Only stores the flag, which start reads; a change made during loading shows on the next
	 * start.
	 */
	public void setLoadDrawableCenter(boolean isCenterInButton) {
		this.isCenterInParent = isCenterInButton;
	}

	public void setLoadingDrawablePadding(final int pad) {
		// The image's parent in the layout must be a LinearLayout, since the cast to its
		// LayoutParams throws otherwise.
		LayoutParams lp = (LayoutParams) imageView.getLayoutParams();
		lp.setMargins(0, 0, pad, 0);
		imageView.setLayoutParams(lp);
	}

	public void setLoadingImageResource(final int resId) {
		imageView.setImageResource(resId);
	}

	public void setText(CharSequence text) {
		this.textView.setText(text);
	}

	public void setTextBold(boolean isBold) {
		this.isBold = isBold;
		if (this.isBold) {
			textView.getPaint().setFakeBoldText(true);
		} else {
			textView.getPaint().setFakeBoldText(false);
		}
	}

	public void setTextColor(int color) {
		this.textView.setTextColor(color);
	}

	public void setTextSize(float textSize) {
		// Pixel units match the pixel value read from attributes, so the size is not scaled for
		// density a second time.
		this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	}

	public void start() {
		if (!isStart) {
			// Disabled first so the button cannot be clicked again while loading.
			setEnabled(false);
			isStart = !isStart;
			if (sendingText != null)
				this.textView.setText(sendingText);
			this.imageView.setVisibility(View.VISIBLE);
			this.imageView.startAnimation(rotateAnimation);
			// In centred mode the label is removed, so with the Gravity.CENTER set in init the
			// spinner sits alone in the middle.
			if (isCenterInParent)
				textView.setVisibility(View.GONE);
			else
				textView.setVisibility(View.VISIBLE);
		}
	}

	public void stop() {
		if (isStart) {
			setEnabled(true);
			isStart = !isStart;
			if (defaultText != null)
				this.textView.setText(defaultText);
			// The label becomes visible again even if start removed it.
			this.textView.setVisibility(View.VISIBLE);
			this.imageView.clearAnimation();
			this.imageView.setVisibility(View.GONE);
		}
	}
}
