/*
 * Toggles an EditText between masked and visible text and swaps the button icon to match. If the
 * input uses the shared PasswordTransformationMethod instance, it switches to
 * HideReturnsTransformationMethod and shows ic_visibility_off. Any other method, including none,
 * switches to masking and shows ic_visibility. In both branches the cursor is placed back at the
 * end of the text after the switch.
 */
package br.com.velsaro.suvinil.utils.helpers

import android.content.Context
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.EditText
import android.widget.ImageButton

import androidx.appcompat.content.res.AppCompatResources

import br.com.velsaro.suvinil.R

fun showPassword(context: Context, button: ImageButton, input: EditText) {
	if (input.transformationMethod == PasswordTransformationMethod.getInstance()) {
		input.transformationMethod = HideReturnsTransformationMethod.getInstance()
		input.setSelection(input.text.length)
		button.setImageDrawable(
				AppCompatResources.getDrawable(
						context,
						R.drawable.ic_visibility_off
				)
		)
	} else {
		input.transformationMethod = PasswordTransformationMethod.getInstance()
		input.setSelection(input.text.length)
		button.setImageDrawable(
				AppCompatResources.getDrawable(
						context,
						R.drawable.ic_visibility
				)
		)
	}
}
