/*
 * Builds the dialog in code, with no layout resource: a vertical column of account and password
 * fields, a red message line, three buttons and a row of method icons. The buttons read the fields
 * through request() and hand a LoginRequest to the user plugin's login, register or quick-login
 * call. Each icon finds its method's plugin by name and starts that plugin's login, with
 * methodHandler receiving the result. Results of the button flows reach the game through the
 * LoginResultListener given to the constructor, which every request carries.
 */
package com.dornero.android.user.frame.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornero.android.user.frame.UserPlugin;
import com.dornero.android.user.frame.bean.UserMethodConfig;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.leisure.interfaces.LoginInterface;

import java.util.List;
import java.util.Random;

/**
 * 登录对话框：账号与密码登录、注册、快速注册（随机账号与密码），以及每种配置的登录方式一个图标。
 * 空的账号或密码在发出请求前就被拒绝；失败时显示服务器的说明。
 */
public class LoginDialog extends Dialog {
	private final Activity activity;
	private final List<UserMethodConfig> methods;
	private final UserPlugin plugin;
	/**
	 * Receives the result of any third-party login started from an icon.
	 */
	private final PluginResultHandler methodHandler;
	/**
	 * Copied into every LoginRequest built by request().
	 */
	private final UserPlugin.LoginResultListener listener;
	/**
	 * These views are created in onCreate, so they stay null until the dialog is first shown.
	 * request() and showMessage rely on them.
	 */
	EditText account;
	EditText password;
	TextView message;

	public LoginDialog(Activity activity, List<UserMethodConfig> methods, UserPlugin plugin,
			PluginResultHandler methodHandler, UserPlugin.LoginResultListener listener) {
		super(activity);
		this.activity = activity;
		this.methods = methods;
		this.plugin = plugin;
		this.methodHandler = methodHandler;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(plugin.getString("login_title"));
		// Paddings are converted from dp, e.g. 16 dp is 32 px at density 2.0.
		UiTool ui = plugin.getUiTool();
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(ui.dp(16), ui.dp(8), ui.dp(16), ui.dp(8));
		account = new EditText(activity);
		account.setHint(plugin.getString("account_hint"));
		account.setSingleLine(true);
		layout.addView(account);
		password = new EditText(activity);
		password.setHint(plugin.getString("password_hint"));
		// The text class combined with the password variation masks the typed characters.
		password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		layout.addView(password);
		message = new TextView(activity);
		// Opaque red, in ARGB, used for error and hint text.
		message.setTextColor(0xffcc3333);
		layout.addView(message);
		layout.addView(button("login", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// request() returns null after showing the empty-field hint, so nothing is sent
				// for a blank field.
				UserPlugin.LoginRequest request = request();
				if (request != null) {
					plugin.ledouLoginAction(request);
				}
			}
		}));
		layout.addView(button("register", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Register uses the same checked fields as login; only the plugin call differs.
				UserPlugin.LoginRequest request = request();
				if (request != null) {
					plugin.register(request);
				}
			}
		}));
		layout.addView(button("quick_register", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fills both fields with random values before building the request. The account is
				// u plus a number from 100000000 to 999999999 (nine digits). The password is a
				// number from 10000000 to 99999999 (eight digits).
				Random random = new Random();
				account.setText("u" + (100000000 + random.nextInt(900000000)));
				password.setText(Integer.toString(10000000 + random.nextInt(90000000)));
				// Both fields were just filled with non-empty text, so request() cannot return
				// null here. The generated values stay visible in the fields.
				UserPlugin.LoginRequest request = request();
				plugin.quicklyLogin(request);
			}
		}));
		LinearLayout icons = new LinearLayout(activity);
		// One icon per configured method, in list order. An empty list leaves the icon row empty.
		for (final UserMethodConfig method : methods) {
			ImageButton icon = new ImageButton(activity);
			// The image comes from the method's iconNormal drawable, and the description doubles
			// as the accessibility label.
			icon.setImageDrawable(plugin.getDrawable(method.iconNormal));
			icon.setContentDescription(method.description);
			icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The plugin is looked up by name at click time. A null lookup shows the
					// unsupported_method text in the message line instead of starting a login.
					LoginInterface login = (LoginInterface) PluginManager.getDefault(null).findPlugin(method.pluginName);
					if (login == null) {
						showMessage(plugin.getString("unsupported_method"));
					} else {
						// The extra info comes from the user plugin, and the result goes to
						// methodHandler, not to listener.
						login.login(activity, plugin.getExtraInfo(), methodHandler);
					}
				}
			});
			icons.addView(icon);
		}
		layout.addView(icons);
		setContentView(layout);
	}

	/**
	 * text is a string key resolved through plugin.getString, not display text.
	 */
	private Button button(String text, View.OnClickListener listener) {
		Button button = new Button(activity);
		button.setText(plugin.getString(text));
		button.setOnClickListener(listener);
		return button;
	}

	/** 账号与密码的请求；有一项为空时显示提示并返回 null */
	private UserPlugin.LoginRequest request() {
		// Only the account is trimmed. The password is taken as typed, so a password of spaces
		// passes the empty check.
		String name = account.getText().toString().trim();
		String pwd = password.getText().toString();
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
			showMessage(plugin.getString("empty_field"));
			return null;
		}
		UserPlugin.LoginRequest request = new UserPlugin.LoginRequest();
		request.username = name;
		request.password = pwd;
		request.listener = listener;
		return request;
	}

	/**
	 * Replaces the message line's text, so it may only be called after onCreate has created that
	 * view.
	 */
	public void showMessage(String text) {
		message.setText(text);
	}
}
