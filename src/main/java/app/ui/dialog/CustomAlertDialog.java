/*
 * Wraps android.app.AlertDialog.Builder in a chainable Builder whose every setter forwards to the
 * wrapped builder and returns itself. The extra spellings (setTitle2, the Id variants, show2) only
 * forward to the main setters, so each spelling sets the same field and the last call wins.
 * Nothing is built until create or show is called.
 */
package app.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 应用统一风格的提示对话框. 用法：new CustomAlertDialog.Builder(ctx).setTitle(..).setMessage(..)
 * .setNeutralButton(..).setPositiveButton(..).show().
 */
public class CustomAlertDialog
{
	public static class Builder
	{
		/**
		 * Kept only to turn button text ids into strings in the int overloads below.
		 */
		private final Context context;
		private final AlertDialog.Builder builder;

		public Builder(Context context)
		{
			this.context = context;
			this.builder = new AlertDialog.Builder(context);
		}

		public Builder setTitle(CharSequence title)
		{
			builder.setTitle(title);
			return this;
		}

		public Builder setTitle(int titleId)
		{
			builder.setTitle(titleId);
			return this;
		}

		/**
		 * Alias with no behaviour of its own; calling it after setTitle replaces the earlier
		 * title.
		 */
		public Builder setTitle2(CharSequence title)
		{
			return setTitle(title);
		}

		public Builder setTitle2(int titleId)
		{
			return setTitle(titleId);
		}

		public Builder setMessage(CharSequence message)
		{
			builder.setMessage(message);
			return this;
		}

		public Builder setMessage(int messageId)
		{
			builder.setMessage(messageId);
			return this;
		}

		public Builder setIcon(int iconId)
		{
			builder.setIcon(iconId);
			return this;
		}

		/** The callers' spellings of setTitle, setMessage and setIcon with a resource id. */
		public Builder setTitleId(int titleId)
		{
			return setTitle(titleId);
		}

		public Builder setMessageId(int messageId)
		{
			return setMessage(messageId);
		}

		public Builder setIconId(int iconId)
		{
			return setIcon(iconId);
		}

		public Builder setView(View view)
		{
			builder.setView(view);
			return this;
		}

		public Builder setCancelable(boolean cancelable)
		{
			builder.setCancelable(cancelable);
			return this;
		}

		public Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener l)
		{
			builder.setNeutralButton(text, l);
			return this;
		}

		/**
		 * Unlike setTitle(int), the button text is looked up here with context.getString at call
		 * time, so an unknown id throws Resources.NotFoundException now rather than when the
		 * dialog is built.
		 */
		public Builder setNeutralButton(int textId, DialogInterface.OnClickListener l)
		{
			return setNeutralButton(context.getString(textId), l);
		}

		public Builder setNeutralButtonId(int textId, DialogInterface.OnClickListener l)
		{
			return setNeutralButton(textId, l);
		}

		public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener l)
		{
			builder.setPositiveButton(text, l);
			return this;
		}

		public Builder setPositiveButton(int textId, DialogInterface.OnClickListener l)
		{
			return setPositiveButton(context.getString(textId), l);
		}

		public Builder setPositiveButtonId(int textId, DialogInterface.OnClickListener l)
		{
			return setPositiveButton(textId, l);
		}

		public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener l)
		{
			builder.setNegativeButton(text, l);
			return this;
		}

		public Builder setNegativeButton(int textId, DialogInterface.OnClickListener l)
		{
			return setNegativeButton(context.getString(textId), l);
		}

		/**
		 * Builds the dialog without showing it, leaving the caller to show it later.
		 */
		public AlertDialog create()
		{
			return builder.create();
		}

		/**
		 * AlertDialog.Builder.show creates a new dialog and shows it, so each call yields a
		 * separate dialog window.
		 */
		public AlertDialog show()
		{
			return builder.show();
		}

		/** The callers' second spelling of show. */
		public AlertDialog show2()
		{
			return show();
		}
	}
}
