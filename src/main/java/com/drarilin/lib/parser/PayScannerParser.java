package com.drarilin.lib.parser;

import com.drarilin.lib.entity.ItemPayScanner;
import com.drarilin.lib.entity.LoginInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.json.JSONObject;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class PayScannerParser {

	/**
	 * Always returns null and ignores loginInfo.
	 */
	public String serialize(LoginInfo loginInfo) throws Exception {
		return null;
	}
	
	/**
	 * Reads until end of stream and leaves the stream open. All bytes read are decoded
	 * together with the platform default charset.
	 */
	public String inputStream2String(final InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) != -1;) {
			out.write(b, 0, n);
		}
		return new String(out.toByteArray());
	}

	// type 1 is a JSON reply, any other type an XML reply
	public ItemPayScanner parse(final InputStream is, int type) throws Exception {
		ItemPayScanner itemPayScanner = new ItemPayScanner();
		if (type == 1) {
			String json = inputStream2String(is);
    		JSONObject jsonObj = new JSONObject(json);
			// getString throws if the reply has no "result" key, so a JSON reply without it fails
			// the whole parse.
			itemPayScanner.setResult(jsonObj.getString("result"));
		} else {
			SAXBuilder sb = new SAXBuilder();
			// external entities resolve to nothing
			sb.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			Document doc = sb.build(is);
			Element element = doc.getRootElement();
			// success and code_url are optional. When absent, the matching field keeps its
			// default.
			if (element.getAttribute("success")!=null) {
				itemPayScanner.setSuccess(element.getAttribute("success").getValue());
			}
			if (element.getChild("code_url")!=null) {
				itemPayScanner.setCode_url(element.getChild("code_url").getValue());
			}
		}
		return itemPayScanner;
	}

}
