/*
 * Turns an XML document into a list of QualityDetailClass records by building a JDOM tree and
 * walking it. Each direct child of the root becomes one record. Its child elements are matched by
 * tag name to fill scalar fields. A "links" child expands into Mlink objects, and their "bills"
 * children expand into Mbill objects. Everything is read as strings, and the records come back in
 * document order.
 */
package com.tv.education.mobile.home.data;

import android.util.Log;

import com.tv.education.mobile.home.model.Mbill;
import com.tv.education.mobile.home.model.Mlink;
import com.tv.education.mobile.home.model.QualityDetailClass;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class QualityDetailParser {

	/**
	 * Replaced with a new object for each root child. After parse returns, it still references the
	 * last record built.
	 */
	QualityDetailClass qualityDetailClass;

	public ArrayList<QualityDetailClass> parse(InputStream is) throws Exception {
		ArrayList<QualityDetailClass> qualityDetailClasses = new ArrayList<QualityDetailClass>();
		SAXBuilder sb = new SAXBuilder();
		// Never resolve external entities referenced by the document
		sb.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		// The whole stream is read into memory before any record is built. Malformed XML surfaces
		// as an exception from build, which propagates to the caller through the throws clause.
		Document doc = sb.build(is);
		Element root = doc.getRootElement();
		// Any direct child of the root counts as a record, whatever its tag name.
		List<Element> elements = root.getChildren();
		if (elements != null) {
			for (Element element : elements) {
				qualityDetailClass = new QualityDetailClass();
				List<Element> files = element.getChildren();
				// Names are compared exactly and case-sensitively, so "Server" must be
				// capitalised. Unknown tags are ignored, and a repeated tag overwrites the earlier
				// value.
				for (Element file : files) {
					if (file.getName().equals("id")) {
						// JDOM's getValue joins the text of the element and all its descendants,
						// so nested markup is flattened into one string.
						String id = file.getValue();
						qualityDetailClass.setChannelId(id);
					}
					if (file.getName().equals("name")) {
						String name = file.getValue();
						qualityDetailClass.setName(name);
					}
					if (file.getName().equals("description")) {
						String description = file.getValue();
						qualityDetailClass.setDescription(description);
					}
					if (file.getName().equals("price")) {
						// The discount is taken only when the attribute exists; otherwise that
						// setter is never called. For example, <price
						// discountprice="80">100</price> yields discountprice "80" and price
						// "100".
						if (file.getAttribute("discountprice") != null) {
							String discountprice = file.getAttributeValue("discountprice");
							qualityDetailClass.setDiscountprice(discountprice);
						}
						String price = file.getValue();
						qualityDetailClass.setPrice(price);
					}

					if (file.getName().equals("Server")) {
						String Server = file.getValue();
						qualityDetailClass.setServer(Server);
					}

					if (file.getName().equals("starttime")) {
						String starttime = file.getValue();
						qualityDetailClass.setStarttime(starttime);
					}

					if (file.getName().equals("totaltime")) {

						String totaltime = file.getValue();
						qualityDetailClass.setTotaltime(totaltime);
					}
					if (file.getName().equals("search")) {
						String search = file.getValue();
						qualityDetailClass.setSearch(search);
					}
					if (file.getName().equals("spelling")) {
						String spelling = file.getValue();
						qualityDetailClass.setSpelling(spelling);
					}
					if (file.getName().equals("reservation")) {
						String reservation = file.getValue();
						qualityDetailClass.setReservation(reservation);
					}
					if (file.getName().equals("state")) {
						String state = file.getValue();
						qualityDetailClass.setState(state);
						Log.e("getState3",file.getValue());
					}
					if (file.getName().equals("favorite")) {
						String favorite = file.getValue();
						qualityDetailClass.setFavorite(favorite);
					}
					if (file.getName().equals("playsize")) {
						String playsize = file.getValue();
						qualityDetailClass.setPlaysize(playsize);
					}
					if (file.getName().equals("links")) {
						// Each child of "links" becomes one Mlink regardless of its own tag name.
						// Only its recognised grandchildren set fields.
						List<Element> links = file.getChildren();
						ArrayList<Mlink> qualitylinks = new ArrayList<Mlink>();
						for (Element link : links) {
							List<Element> linkchilds = link.getChildren();
							Mlink qualityLink = new Mlink();
							for (Element linkchild : linkchilds) {
								if (linkchild.getName().equals("vodid")) {
									String vodid = linkchild.getValue();
									qualityLink.setVodid(vodid);
								}
								if (linkchild.getName().equals("servertype")) {
									String servertype = linkchild.getValue();
									qualityLink.setServertype(servertype);
								}
								if (linkchild.getName().equals("filmname")) {
									String filmname = linkchild.getValue();
									qualityLink.setFilmname(filmname);
								}

								if (linkchild.getName().equals("cdnurl")) {
									String cdnurl = linkchild.getValue();
									qualityLink.setCdnurl(cdnurl);
								}
								if (linkchild.getName().equals("filmid")) {
									String filmid = linkchild.getValue();
									qualityLink.setFilmid(filmid);
								}
								if (linkchild.getName().equals("format")) {
									String format = linkchild.getValue();
									qualityLink.setFormat(format);
								}
								if (linkchild.getName().equals("type")) {
									String type = linkchild.getValue();
									qualityLink.setType(type);
								}
								if (linkchild.getName().equals("p2pvodtype")) {
									String p2pvodtype = linkchild.getValue();
									qualityLink.setP2pvodtype(p2pvodtype);
								}

								if (linkchild.getName().equals("bills")) {
									// A fresh bill list is built for each "bills" element, so a
									// second "bills" inside the same link replaces the first.
									List<Element> bills = linkchild.getChildren();
									ArrayList<Mbill> qualitybills = new ArrayList<Mbill>();
									for (Element bill : bills) {
										Mbill qualityBill = new Mbill();
										// A new Mbill is created for every child, but only
										// "billurl" children are filled and added. For example,
										// <billurl days="30">u</billurl> gives days "30" and
										// billurl "u".
										if (bill.getName().equals("billurl")) {
											if (bill.getAttribute("days") != null) {
												String days = bill.getAttribute("days").getValue();
												qualityBill.setDays(days);
											}
											String billurl = bill.getValue();
											qualityBill.setBillurl(billurl);
											qualitybills.add(qualityBill);
										}

									}
									qualityLink.setBills(qualitybills);

								}

							}
							qualitylinks.add(qualityLink);
							// The same list object is handed over after every link is added, so at
							// the end the record holds all links. When "links" has no children,
							// setLinks is never called for that record.
							qualityDetailClass.setLinks(qualitylinks);
						}

					}

				}

				// The record is appended even when none of its children matched a known tag.
				qualityDetailClasses.add(qualityDetailClass);
			}
		}
		return qualityDetailClasses;
	}

}
