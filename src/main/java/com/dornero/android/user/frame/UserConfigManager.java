/*
 * Loads the login-method configuration from the asset skynet/user/user_config.xml once, in the
 * constructor, and then serves it from memory. A SAX handler reads the methods element for an
 * optional hexadecimal default flag. It reads each method element into a UserMethodConfig, which
 * it indexes by methodId and appends to the config's method list. Any failure to open or parse the
 * file, including a bad flag or id, makes the constructor throw a RuntimeException.
 */
package com.dornero.android.user.frame;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.SparseArray;

import com.dornero.android.user.frame.bean.UserMethodConfig;
import com.dornero.android.user.frame.bean.UserMethodsConfig;

import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

final class UserConfigManager implements UserConfigSource {

	private Context context;

	private UserConfigParser parser;

	public UserConfigManager(Context context) {
		this.context = context;
		// The parser reads the file in its own constructor, so context must be assigned before
		// this line.
		parser = new UserConfigParser();
	}

	@Override
	public final UserMethodConfig getMethodById(int methodId) {
		// SparseArray.get gives null when no method element had this id.
		return parser.getMethodsById().get(methodId);
	}

	@Override
	public final List<UserMethodConfig> getMethodList() {
		// Returns the config's own list object, so changes to it are seen by every later caller.
		return parser.getMethodList();
	}

	@Override
	public final UserMethodsConfig getConfig() {
		return parser.getConfig();
	}

	/**
	 * This is an inner class so its constructor can open assets through the outer context.
	 */
	private final class UserConfigParser extends DefaultHandler {

		private SparseArray<UserMethodConfig> methodsById;
		private UserMethodsConfig config;

		UserConfigParser() {
			// Both containers must exist before parse starts, because startElement fills them
			// during parsing.
			methodsById = new SparseArray<UserMethodConfig>();
			config = new UserMethodsConfig();

			// Every exception inside this block, including the RuntimeExceptions thrown from
			// startElement, is caught below and replaced by one generic RuntimeException. Their
			// own messages only show in the printed stack trace.
			try {
				AssetManager assetManager = context.getAssets();
				SAXParserFactory factory = SAXParserFactory.newInstance();
				SAXParser saxParser = factory.newSAXParser();
				try (InputStream inputStream = assetManager
						.open("skynet/user/user_config.xml")) {
					saxParser.parse(inputStream, this);
				}

			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException("user_config.xml can not be parsed");
			}
		}

		public final SparseArray<UserMethodConfig> getMethodsById() {
			return methodsById;
		}

		public final List<UserMethodConfig> getMethodList() {
			return config.methods;
		}

		public final UserMethodsConfig getConfig() {
			return config;
		}

		@Override
		public final void startElement(String uri, String localName,
				String tagName, Attributes attrs) throws SAXException {
			super.startElement(uri, localName, tagName, attrs);

			if (tagName.equals("methods")) {
				String defaultFlag = attrs.getValue("default_flag");

				if (defaultFlag != null) {
					try {
						// The value is read as hex after dropping its first two characters, so
						// "0x1F" gives 31; a value shorter than two characters throws.
						config.defaultFlag = Integer.valueOf(defaultFlag.substring(2), 16);
					} catch (Exception e) {
						e.printStackTrace();
						throw new RuntimeException(
								"invalid default_flag for methods in user_config.xml");
					}
				}

				return;
			}

			// Only methods and method elements matter; every other tag, including the root, is
			// skipped.
			if (!tagName.equals("method")) {
				// not interested tag types
				return;
			}

			UserMethodConfig methodInfo = new UserMethodConfig();
			// A missing or non-numeric methodId throws NumberFormatException, which then aborts
			// the whole parse.
			methodInfo.methodId = Integer.valueOf(attrs.getValue("methodId"));
			methodInfo.pluginName = attrs.getValue("pluginName");
			methodInfo.description = attrs.getValue("description");

			String enabled = attrs.getValue("enabled");
			// Only "true" in any letter case or "1" enables a method; any other or missing value
			// leaves enabled at its default.
			if ("true".equalsIgnoreCase(enabled) || "1".equals(enabled)) {
				methodInfo.enabled = true;
			}

			String flag = attrs.getValue("flag");

			try {
				// This uses the same prefix-dropping hex parse as default_flag, but here the flag
				// is required: a null flag fails on substring and is reported as missing.
				methodInfo.flag = Integer.valueOf(flag.substring(2), 16);
			} catch (Exception e) {
				throw new RuntimeException("no flag or invalid flag for module " + methodInfo.pluginName);
			}
			methodInfo.version = attrs.getValue("version");
			methodInfo.resourcePath = attrs.getValue("resourcePath");
			methodInfo.iconNormal = attrs.getValue("iconNormal");
			methodInfo.iconOnClick = attrs.getValue("iconOnClick");

			// A repeated methodId replaces the earlier entry in methodsById, but both entries stay
			// in the method list.
			methodsById.put(methodInfo.methodId, methodInfo);
			config.methods.add(methodInfo);
		}
	}
}
