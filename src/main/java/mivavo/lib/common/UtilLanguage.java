package mivavo.lib.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;

import com.mivavo.library.R;

import mivavo.lib.controler.ReferenceControl;

import java.util.Locale;

/**
 * Dùng hàm updateLanguage(Context context) để build lai các resource khi ngôn ngữ thay đổi
 * 
 */
public class UtilLanguage {

	/**
	 * Áp dụng ngôn ngữ đã chọn cho resource của context
	 */
	public static void updateLanguage(Context context) {
		String languageToLoad = getLanguageCode(context);

		Locale locale = Locale.forLanguageTag(languageToLoad);
		// This also changes the JVM default, so getLanguageCodeDevice returns the applied language
		// from here on, not the device's.
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		context.getResources().updateConfiguration(config,
				context.getResources().getDisplayMetrics());
	}

	/**
	 * Trả về true nếu ngôn ngữ vi
	 */
	public static boolean isVietnamese(Context context) {
		String code = getLanguageCode(context);
		if (code != null && code.equals("vi")) {
			return true;
		}
		return false;
	}

	/**
	 * Trả về true nếu ngôn ngữ en
	 */
	public static boolean isEnglish(Context context) {
		String code = getLanguageCode(context);
		if (code != null && code.equals("en")) {
			return true;
		}
		return false;
	}

	/**
	 * Trả về true nếu ngôn ngữ zh*
	 */
	public static boolean isChinese(Context context) {
		String code = getLanguageCode(context);
		if (code != null)
			if (code.equals("zh-CN") || code.equals("zh-TW")) {
				return true;
			}
		return false;
	}

	/**
	 * Trả về mã ngôn ngữ được cài trong thiết bị
	 */
	public static String getLanguageCodeDevice() {
		String language = "";
		try {
			language = java.util.Locale.getDefault().getLanguage();
			String country = java.util.Locale.getDefault().getCountry();
			// Only TW and CN get a country suffix, giving "zh-TW" or "zh-CN". Every other locale
			// yields the bare language, such as "en".
			if (country.equals("TW") || country.equals("CN")) {
				language = language + "-" + country;
			}
		} catch (Exception e) {

		}

		// Java reports Indonesian with the legacy code "in", so it is mapped to "id" to match
		// stored codes.
		if (language.equals("in")) {
			language = "id";
		}

		Log.d("translate", "java.util.Locale.getDefault().getLanguage() = "
				+ language);
		return language;
	}

	/**
	 * Trả về tên ngôn ngữ đã chọn, Vi du: Tiếng Anh
	 */
	public static String getLanguage(Context context) {
		return ReferenceControl.getLanguage(context);
	}

	/**
	 * Trả về mã của ngôn ngữ đã chọn, vi du: en
	 */
	public static String getLanguageCode(Context context) {
		String code = ReferenceControl.getLanguageCode(context);
		// An empty stored code falls back to the device code, which may not be in the
		// LanguageCodes list.
		if (code.equals("")) {
			code = getLanguageCodeDevice();
		}
		return code;
	}

	/**
	 * Trả về mã của ngôn ngữ cho db, vi du: zhCN
	 */
	public static String getLangCodeForDb(Context context) {
		String code = getLanguageCode(context);
		// This removes the dash, so "zh-CN" becomes "zhCN", while "en" stays "en".
		code = code.replace("-", "");
		return code;
	}

	/**
	 * Nếu chưa chọn ngôn ngữ, dùng ngôn ngữ của thiết bị khi nó có trong danh sách
	 */
	public static void setLanguageCode(Context context) {
		if (!ReferenceControl.getLanguageCode(context).equals("")) {
			return;
		}
		String codeDevice = getLanguageCodeDevice();
		if (isExistLanguageInDef(context, codeDevice)) {
			if (ReferenceControl.getLanguageCode(context).equals("")) {
				ReferenceControl.setLanguageCode(context, codeDevice);
				setLanguage(context);
			}
		}
	}

	public static void setLanguage(Context context) {
		String savedLanguageCode = ReferenceControl
				.getLanguageCode(context);

		// Names come from LanguageCodes_original, but each code is accepted only if it also
		// appears in LanguageCodes.
		String entries[] = context.getResources().getStringArray(
				R.array.LanguageCodes_original);
		String[] language = new String[entries.length];
		String[] code = new String[entries.length];
		int matchIndex = -1;
		for (int i = 0; i < entries.length; i++) {
			// Each entry is "name,code". An entry without a comma gets the code "", which matches
			// when no language is stored.
			String[] codeAndLanguage = entries[i].split(",");
			language[i] = codeAndLanguage[0].trim();

			if (codeAndLanguage.length <= 1) {
				code[i] = "";
			} else {
				code[i] = codeAndLanguage[1].trim();
			}

			if (code[i].equals(savedLanguageCode)) {
				if (UtilLanguage.isExistLanguageInDef(context, code[i])) {
					matchIndex = i;
				}
			}
		}

		// If no entry matches, the stored language name is left unchanged.
		if (matchIndex != -1) {
			ReferenceControl.setLanguage(context, language[matchIndex]);
		}

	}

	/**
	 * @param codeEncode
	 *            : mã ngôn ngữ cần kiểm tra
	 */
	public static boolean isExistLanguageInDef(Context context, String codeEncode) {
		String entries[] = context.getResources().getStringArray(
				R.array.LanguageCodes);
		String[] code = new String[entries.length];
		for (int i = 0; i < entries.length; i++) {
			String[] codeAndLanguage = entries[i].split(",");

			if (codeAndLanguage.length <= 1) {
				code[i] = "";
			} else {
				code[i] = codeAndLanguage[1].trim();
			}

			if (codeEncode.equals(code[i])) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Chọn ngôn ngữ
	 */
	public static void chooseLanguage(final Context context,
			final View.OnClickListener onClickListener, boolean isCancelable) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context,
				AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		builder.setTitle(R.string.choose_language);
		builder.setCancelable(isCancelable);

		String entries[] = context.getResources().getStringArray(
				R.array.LanguageCodes);
		final String[] language = new String[entries.length];
		final String[] code = new String[entries.length];
		// The saved code preselects the current choice.
		String savedLanguageCode = ReferenceControl.getLanguageCode(context);
		int checkedItem = -1;
		for (int i = 0; i < entries.length; i++) {
			String[] codeAndLanguage = entries[i].split(",");
			language[i] = codeAndLanguage[0].trim();
			if (codeAndLanguage.length == 1) {
				code[i] = "";
			} else {
				code[i] = codeAndLanguage[1].trim();
			}
			if (savedLanguageCode.equals(code[i])) {
				checkedItem = i;
			}
		}

		// When checkedItem is -1, no item is preselected.
		builder.setSingleChoiceItems(language, checkedItem,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ReferenceControl.setLanguageCode(context, code[which]);
						ReferenceControl.setLanguage(context, language[which]);

						if (onClickListener != null) {
							// The listener always receives a null view.
							onClickListener.onClick(null);
						}
						dialog.dismiss();
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(isCancelable);
	}
}
