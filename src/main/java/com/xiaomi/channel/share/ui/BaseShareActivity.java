/*
 * Turns an incoming ACTION_SEND intent into a share Bundle and passes it to
 * ShareIntentProcessor.sendShareReq. processIntent branches on the MIME type. vCards are resolved
 * on background tasks, and images become image or rich bundles. Other types use the shared text
 * or, failing that, the attached stream as a file. Each builder starts from
 * buildShareToComposeBundle, so share_target, vip_id, app_name and is_inside are common keys, and
 * isAppPrivatePath rejects paths inside the app's own data directory before any file is shared.
 */
package com.xiaomi.channel.share.ui;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.PhoneNumUtils;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.utils.AttachmentUtils;
import com.xiaomi.channel.utils.ShareIntentProcessor;
import com.xiaomi.channel.utils.ToastUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseShareActivity extends BaseActivity {
	/**
	 * Copied as share_target into every bundle built in this class.
	 */
	int mShareTarget = 100200;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Does nothing unless the action is ACTION_SEND; text/x-vcard is checked first, then other
	 * text types, then types starting with "image", then everything else.
	 */
	void processIntent(Intent intent) {
		Bundle b;
		String shareUrl;
		if (intent != null && Intent.ACTION_SEND.equals(intent.getAction())) {
			if (intent.getType() != null && intent.getType().contains("text")) {
				if (intent.getType().equals("text/x-vcard")) {
					try {
						if (intent.hasExtra(Intent.EXTRA_STREAM)) {
							final Uri uri = (Uri) intent
									.getParcelableExtra(Intent.EXTRA_STREAM);
							String encodeScheme = uri.getScheme();
							// Content URIs are resolved on an IO task because the lookups query
							// content providers; the URI text picks the multi-contact,
							// single-contact or plain-document branch.
							if (encodeScheme.equals("content")) {
								AsyncTaskUtils
										.exeIOTask(
												new AsyncTask<Void, Void, Bundle>() {

													@Override
													protected Bundle doInBackground(
															Void... params) {
														if (uri.toString()
																.contains(
																		"as_multi_vcard"))// Share
																							// MultiVcard
																							// case
														{
															String filePath = AttachmentUtils
																	.getContactsFilePath(
																			GlobalData
																					.app(),
																			uri);
															if (!TextUtils
																	.isEmpty(filePath))
																return buildFileShareBundle(filePath);
														} else if (uri
																.toString()
																.contains(
																		"as_vcard")) // Share
																						// Vcard
																						// case
														{
															long contactID = AttachmentUtils
																	.getContactID(
																			GlobalData
																					.app(),
																			uri);
															// getContactID reports no match as -1; the task then
															// returns null and onPostExecute shows the
															// unsupported toast.
															if (contactID != -1) {
																String contactName = AttachmentUtils
																		.getContactInfo(
																				GlobalData
																						.app(),
																				contactID,
																				true);
																Bundle b = new Bundle();
																b.putInt(
																		"share_target",
																		mShareTarget);
																b.putString(
																		"vip_id",
																		"800720");

																b.putString(
																		"app_name",
																		GlobalData
																				.app()
																				.getString(
																						R.string.system_share));
																b.putBoolean(
																		"is_inside",
																		getIntent()
																				.getBooleanExtra(
																						"is_inside",
																						false));
																b.putInt(
																		"share_type",
																		100100);
																b.putLong(
																		"ext_contact_id",
																		contactID);
																b.putString(
																		"ext_contact_display_name",
																		contactName);
																return b;
															}

														} else // Share normal
																// vcard, encode
																// content case
														{
															// For a plain vCard document, the provider's _data
															// column gives a file path that
															// shareContactsFromFile parses and sends on its own
															// task; the empty Bundle returned only keeps
															// onPostExecute from showing the toast, since it
															// sends nothing for this URI.
															Cursor cursor = GlobalData
																	.app()
																	.getContentResolver()
																	.query(uri,
																			new String[] { "_data" },
																			null,
																			null,
																			null);
															if (cursor != null
																	&& cursor
																			.moveToFirst()) {
																String filePath = cursor
																		.getString(0);

																if (!TextUtils
																		.isEmpty(filePath)
																		&& !isAppPrivatePath(filePath))
																	shareContactsFromFile(filePath);
															}
															if (cursor != null) {
																cursor.close();
															}
															return new Bundle();
														}
														return null;
													}

													@Override
													protected void onPostExecute(
															Bundle b) {
														super.onPostExecute(b);
														// A null result means neither a file path nor a
														// contact id was resolved.
														if (b == null) {
															ToastUtils
																	.showToast(R.string.share_unsupport);
														} else if (uri
																.toString()
																.contains(
																		"as_multi_vcard")) {
															ShareIntentProcessor
																	.sendShareReq(b);
														} else if (uri
																.toString()
																.contains(
																		"as_vcard")) {
															ShareIntentProcessor.sendShareReq(b);
														}
													}

												});

							} else if (encodeScheme.equals("file")) {
								String[] attachmentInfos = AttachmentUtils
										.getAttachmentInfo(GlobalData.app(),
												1,
												uri);
								// At least two entries are required, though only the first, the
								// path, is read; a shorter result sends nothing and shows no
								// message.
								if (attachmentInfos != null
										&& attachmentInfos.length > 1) {
									String filePath = attachmentInfos[0];
									if (!TextUtils.isEmpty(filePath)
											&& !isAppPrivatePath(filePath))
										shareContactsFromFile(filePath);
									else {
										ToastUtils
												.showToast(R.string.share_unsupport);
									}
								}
							}

						}
					} catch (Exception e) {
						MyLog.e(e);
						ToastUtils.showToast(R.string.share_unsupport);
					}
				} else {
					// Other text types share the text itself; with no text, the stream extra is
					// tried as a file.
					String shareText = getShareText(intent);
					if (!TextUtils.isEmpty(shareText)) {
						b = buildShareBundle(shareText);
						if (b != null) {
							ShareIntentProcessor.sendShareReq(b);
						}
					} else {
						// 如果没有转发内容,从mime 中找文件
						shareExtraSupported(intent);
					}
				}
			} else if (intent.getType() != null && intent.getType().startsWith("image")) {
				String shareText = getShareText(intent);
				// This URL is used only when the image is shared together with text.
				shareUrl = intent
						.getStringExtra("com.miui.share.extra.url");
				if (intent.hasExtra(Intent.EXTRA_STREAM)) {
					// A stream given as a string rather than a Uri is parsed, so both forms are
					// accepted.
					Uri uri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
					if (uri == null) {
						String ustr = intent
								.getStringExtra(Intent.EXTRA_STREAM);
						uri = ustr == null ? null : Uri.parse(ustr);
					}
					if (uri != null) {
						String encodeScheme = uri.getScheme();
						String filePath = null;
						if ("content".equals(encodeScheme)) {
							String[] attachmentInfos = AttachmentUtils
									.getAttachmentInfo(GlobalData.app(), 2,
											uri);
							if (attachmentInfos != null) {
								filePath = attachmentInfos[0];
							}

						} else if ("file".equals(encodeScheme)) {
							filePath = uri.getPath();
						}
						// A path inside this app's own data directory is dropped so other apps
						// cannot make it share its private files.
						if (filePath != null && isAppPrivatePath(filePath)) {
							filePath = null;
						}
						// With text, the rich bundle needs a non-empty path; without text, the
						// image bundle also needs the file to exist. A null bundle sends nothing
						// and shows no message.
						if (!TextUtils.isEmpty(shareText)) {
							b = buildRichShareBundle(shareUrl, shareText,
									filePath);
						} else {
							b = buildImgShareBundle(filePath);
						}
						if (b != null) {
							ShareIntentProcessor.sendShareReq(b);
						}
					}

				} else if (!TextUtils.isEmpty(shareText)) {
					b = buildShareBundle(shareText);
					if (b != null) {
						ShareIntentProcessor.sendShareReq(b);
					}
				}
			} else {
				String shareText = getShareText(intent);
				if (!TextUtils.isEmpty(shareText)) {
					b = buildShareBundle(shareText);
					if (b != null) {
						ShareIntentProcessor.sendShareReq(b);
					}
				} else {
			
					// 如果没有转发内容,从mime 中找文件
					shareExtraSupported(intent);
				}
			}
		}
	}

	/**
	 * Tries EXTRA_TEXT, EXTRA_TITLE and EXTRA_SUBJECT as strings. If all are empty, the raw extras
	 * are read in the order title, subject, text through String.valueOf, which recovers non-String
	 * values such as a CharSequence that getStringExtra returns as null. With no matching extras,
	 * the result is null rather than "".
	 */
	protected String getShareText(Intent intent) {
		String shareText = "";
		if (intent != null) {
			shareText = intent.getStringExtra(Intent.EXTRA_TEXT);
			if (TextUtils.isEmpty(shareText)) {
				shareText = intent.getStringExtra(Intent.EXTRA_TITLE);
			}
			if (TextUtils.isEmpty(shareText)) {
				shareText = intent.getStringExtra(Intent.EXTRA_SUBJECT);
			}
			if (TextUtils.isEmpty(shareText) && intent.getExtras() != null) {
				if (intent.getExtras().containsKey(Intent.EXTRA_TITLE)
						&& intent.getExtras().get(Intent.EXTRA_TITLE) != null) {
					shareText = String.valueOf(intent.getExtras().get(
							Intent.EXTRA_TITLE));
				} else if (intent.getExtras().containsKey(Intent.EXTRA_SUBJECT)
						&& intent.getExtras().get(Intent.EXTRA_SUBJECT) != null) {
					shareText = String.valueOf(intent.getExtras().get(
							Intent.EXTRA_SUBJECT));
				} else if (intent.getExtras().containsKey(Intent.EXTRA_TEXT)
						&& intent.getExtras().get(Intent.EXTRA_TEXT) != null) {
					shareText = String.valueOf(intent.getExtras().get(
							Intent.EXTRA_TEXT));
				}
			}
		}
		return shareText;
	}

	/**
	 * The unsupported toast appears only when there is no stream extra at all; a stream that
	 * yields no usable path returns silently.
	 */
	protected void shareExtraSupported(Intent intent) {
		String type = intent.getType();
		Uri uri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
		if (uri == null) {
			String ustr = intent.getStringExtra(Intent.EXTRA_STREAM);
			if (TextUtils.isEmpty(ustr)) {
				Toast.makeText(mContext, getString(R.string.share_unsupport),
						Toast.LENGTH_SHORT).show();
				return;
			}
			uri = Uri.parse(ustr);
		}
		// Only video and audio get a type code (4 and 3) for getAttachmentInfo; other content URIs
		// are read through the _data column.
		int itype = -1;
		if (!TextUtils.isEmpty(type)) {
			if (type.startsWith("video")) {
				itype = 4;
			} else if (type.startsWith("audio")) {
				itype = 3;
			}
		}
		String filePath = null;
		if (uri != null) {
			String encodeScheme = uri.getScheme();
			if ("content".equals(encodeScheme) && itype != -1) {
				String[] attachmentInfos = AttachmentUtils.getAttachmentInfo(
						GlobalData.app(), itype, uri);
				if (attachmentInfos != null) {
					filePath = attachmentInfos[0];
				}

			} else if ("file".equals(encodeScheme)) {
				filePath = uri.getPath();
			} else if ("content".equals(encodeScheme)
					&& itype == -1) {
				String[] filePathColumn = { "_data" };
				Cursor cursor = null;
				try {
					cursor = getContentResolver().query(uri, filePathColumn,
							null, null, null);
					if (cursor != null && cursor.moveToFirst()) {
						// getColumnIndex returns -1 when the provider lacks _data, which leaves
						// filePath null.
						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						if (columnIndex >= 0) {
							filePath = cursor.getString(columnIndex);
						}
					}
				} catch (Exception e) {
					MyLog.e(e);
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
			// The same private-directory check as the image branch applies to every scheme.
			if (filePath != null && isAppPrivatePath(filePath)) {
				filePath = null;
			}
		}

		if (!TextUtils.isEmpty(filePath)) {
			Bundle b = buildFileShareBundle(filePath);
			ShareIntentProcessor.sendShareReq(b);
		}
	}

	/**
	 * Common keys for every share; is_inside is copied from the extra of getIntent(), defaulting
	 * to false.
	 */
	Bundle buildShareToComposeBundle() {
		Bundle b = new Bundle();
		b.putInt("share_target", mShareTarget);
		b.putString("vip_id", "800720");
		b.putString("app_name", GlobalData.app()
				.getString(R.string.system_share));
		b.putBoolean("is_inside",
				getIntent().getBooleanExtra("is_inside", false));
		return b;
	}

	public Bundle buildShareBundle(String shareText) {
		Bundle b = null;
		if (!TextUtils.isEmpty(shareText)) {
			b = buildShareToComposeBundle();
			// Text that CommonUtils.isValidUrl accepts gets type 100102; anything else gets
			// 100100.
			if (CommonUtils.isValidUrl(shareText))
				b.putInt("share_type", 100102);
			else
				b.putInt("share_type", 100100);
			b.putString("share_text", shareText);
		}
		return b;
	}

	public Bundle buildImgShareBundle(String filepath) {
		if (!TextUtils.isEmpty(filepath)) {
			Bundle b = buildShareToComposeBundle();
			// Returns null both for an empty path and for a file missing at call time; the same
			// rule holds in buildFileShareBundle.
			if (new File(filepath).exists()) {
				b.putInt("share_type", 100101);
				b.putString("share_img_file_path", filepath);
				b.putString("vip_id", "800720");
				return b;
			}
			return null;
		}
		return null;
	}

	/**
	 * Same keys as the image bundle but type 100105; it is used for stream files and for
	 * multi-contact vCard files.
	 */
	public Bundle buildFileShareBundle(String filepath) {
		if (!TextUtils.isEmpty(filepath)) {
			Bundle b = buildShareToComposeBundle();
			if (new File(filepath).exists()) {
				b.putInt("share_type", 100105);
				b.putString("share_img_file_path", filepath);
				b.putString("vip_id", "800720");
				return b;
			}
			return null;
		}
		return null;
	}

	/**
	 * Both text and path must be non-empty, otherwise null; unlike the image bundle, the file's
	 * existence is not checked.
	 */
	public Bundle buildRichShareBundle(String shareText, String filepath) {
		Bundle b = null;
		if (!TextUtils.isEmpty(shareText) && !TextUtils.isEmpty(filepath)) {
			b = buildShareToComposeBundle();
			b.putInt("share_type", 100104);
			b.putString("share_text", shareText);
			b.putString("share_img_file_path", filepath);
			b.putString("vip_id", "800720");

		}
		return b;
	}

	/**
	 * Same rules as the two-argument form, plus share_url, which is stored as null when the sender
	 * gave no URL extra.
	 */
	public Bundle buildRichShareBundle(String url, String shareText,
			String filepath) {
		Bundle b = null;
		if (!TextUtils.isEmpty(shareText) && !TextUtils.isEmpty(filepath)) {
			b = buildShareToComposeBundle();
			b.putInt("share_type", 100104);
			if (!TextUtils.isEmpty(shareText)) {
				b.putString("share_url", url);
			}
			b.putString("share_text", shareText);
			b.putString("share_img_file_path", filepath);
			b.putString("vip_id", "800720");
		}
		return b;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		processIntent(intent);
	}

	/**
	 * Canonical paths resolve ".." segments and symbolic links before comparing. Appending the
	 * separator stops a sibling directory whose name merely begins with the data directory's name
	 * from matching. An IOException counts as private, so the file is refused.
	 */
	private boolean isAppPrivatePath(String path) {
		try {
			String dataDir = new File(getApplicationInfo().dataDir)
					.getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.equals(dataDir)
					|| target.startsWith(dataDir + File.separator);
		} catch (IOException e) {
			MyLog.e(e);
			return true;
		}
	}

	/**
	 * Decodes the quoted-printable value that follows "QUOTED-PRINTABLE:" in one vCard line,
	 * returning null when the line has no such marker.
	 */
	public static final String getDecodeQuotedName(String str) {
		String displayName = null;
		// The lookbehind keeps the marker out of the match, so the group holds only '=' and
		// upper-case hex digits, up to the first other character.
		Pattern p = Pattern.compile("(?<=QUOTED-PRINTABLE:)[=0-9A-F]*");
		Matcher m = p.matcher(str);
		byte[] encodedName = null;
		if (m.find()) {
			str = m.group();
			encodedName = str.getBytes();
		}

		final char ESCAPE_CHAR = '=';
		if (encodedName != null) {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();

			for (int i = 0; i < encodedName.length; i++) {

				int b = encodedName[i];
				// Each '=' consumes the next two characters as one byte; for example, "A=42"
				// yields the bytes A and B. A non-hex digit or an escape cut off at the end
				// returns null, not a partial name.
				if (b == ESCAPE_CHAR) {
					try {
						int u = Character
								.digit((char) encodedName[++i], 16);
						int l = Character
								.digit((char) encodedName[++i], 16);
						if (u == -1 || l == -1) {
							return displayName;
						}
						buffer.write((char) ((u << 4) + l));
					} catch (ArrayIndexOutOfBoundsException e) {
						return displayName;
					}
				} else {
					buffer.write(b);
				}
			}
			// The bytes are turned into text with the platform default charset.
			displayName = buffer.toString();

		}

		return displayName;
	}

	/**
	 * Reads a vCard file on a background task, counts its contacts and sends either a
	 * single-contact bundle with a display name or a file bundle; onPostExecute shows the
	 * unsupported toast when no bundle was built.
	 */
	public void shareContactsFromFile(String vcardFilePath) {
		final String filePath = vcardFilePath;
		AsyncTask<Void, Void, Bundle> shareTask = new AsyncTask<Void, Void, Bundle>() {

			@Override
			protected Bundle doInBackground(Void... params) {
				File file = new File(filePath);
				BufferedReader reader = null;
				String displayName = null, tempString = null;
				String phoneContactName = null;
				String phoneNumString = null;
				int contactsNum = 0;
				try {
					reader = new BufferedReader(new FileReader(file));
					// displayName is taken from the first line that decodes, while FN and TEL keep
					// the last value seen, and each BEGIN: line counts one contact.
					while ((tempString = reader.readLine()) != null) {

						if (!TextUtils.isEmpty(tempString)
								&& TextUtils.isEmpty(displayName))
							displayName = BaseShareActivity
									.getDecodeQuotedName(tempString);

						if (!TextUtils.isEmpty(tempString)
								&& tempString.startsWith("BEGIN:")) {
							contactsNum++;
						} else if (!TextUtils.isEmpty(tempString)
								&& tempString.startsWith("FN:")) {
							phoneContactName = tempString.substring(3);
						} else if (!TextUtils.isEmpty(tempString)
								&& tempString.startsWith("TEL")) {
							// The number follows the first ':' after the TEL name and its
							// parameters.
							phoneNumString = tempString.substring(tempString.indexOf(':') + 1);

						}
					}

				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (reader != null) {
						try {
							reader.close();
						} catch (IOException e1) {
						}
					}
				}

				// A count of 0 also takes this branch, for example when the file could not be
				// read. The fallback order is the decoded name, the FN value, then the number with
				// dashes removed, so "TEL;TYPE=CELL:555-0100" gives "5550100".
				if (contactsNum <= 1) {
					// single contact: fall back to the FN name, then the phone number

					if (TextUtils.isEmpty(displayName)
							&& !TextUtils.isEmpty(phoneContactName))
						displayName = phoneContactName;
					if (TextUtils.isEmpty(displayName)
							&& !TextUtils.isEmpty(phoneNumString)) {
						displayName = phoneNumString;
						if (displayName.contains("-"))
							displayName = displayName.replaceAll("-", "");
					}
					if (!TextUtils.isEmpty(displayName)) {
						Bundle b = new Bundle();
						b.putInt("share_target", mShareTarget);
						b.putString("vip_id", "800720");
						b.putString("app_name", GlobalData.app().getString(
								R.string.system_share));
						b.putBoolean("is_inside", getIntent()
								.getBooleanExtra("is_inside", false));
						b.putInt("share_type",
								100100);
						b.putString("ext_contact_file_path", filePath);
						b.putString("ext_contact_display_name", displayName);
						b.putBoolean("singleContact", true);
						return b;
					}

				} else {
					// With two or more contacts, the whole file is shared through
					// buildFileShareBundle and marked as not a single contact.
					if (!TextUtils.isEmpty(filePath)) {
						Bundle b = buildFileShareBundle(filePath);
						b.putBoolean("singleContact", false);
						return b;
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(Bundle b) {
				super.onPostExecute(b);
				if (b == null) {
					ToastUtils.showToast(R.string.share_unsupport);
				} else {
					ShareIntentProcessor.sendShareReq(b);
				}
			}

		};
		AsyncTaskUtils.exe(0, shareTask);

	}

	/**
	 * Holds a phone number or an email address; equality depends on type.
	 */
	private class ContactItem {
		public static final int CONTACT_TYPE_PHONE = 0;
		public static final int CONTACT_TYPE_EMAIL = 1;

		public String contactValue;
		public int type;

		@Override
		public boolean equals(Object o) {

			// Phone values compare in normalized form, so differently formatted numbers can be
			// equal; if normalization returns null, the raw strings are compared, as they are for
			// email values.
			if (type == CONTACT_TYPE_PHONE) {
				String origin = PhoneNumUtils
						.normalizeTelephoneNumber(contactValue);
				if (origin != null)
					return origin.equals(PhoneNumUtils
							.normalizeTelephoneNumber(((ContactItem) o).contactValue));
				else
					return contactValue.equals(((ContactItem) o).contactValue);
			} else {
				return contactValue.equals(((ContactItem) o).contactValue);
			}
		}

	}

}
