package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;
import java.util.Vector;

/**
 * Parsers for the xml responses. Parser event types used below: 0 start of
 * document, 1 end of document, 2 start tag, 3 end tag.
 */
public final class ResponseParser {
	
	/**
	 * parse xml for mainmenus. The output is vector of mainmenu
	 * 
	 * @param is
	 *                InputStream parse
	 * 
	 * @return Vector of mainmenu
	 */
	public static Vector parseMainMenus(InputStream is) throws IOException,
	XmlPullParserException {
		Vector menus = null;
		
		KXmlParser parser = new KXmlParser();
		// The stream is decoded with the platform default charset because a Reader is passed, so
		// an encoding named in the XML declaration is not applied. The stream is left open for the
		// caller.
		parser.setInput(new InputStreamReader(is));
		
		// Right after setInput the parser reports event 0, so the vector is created on the first
		// pass of the loop.
		int evtType = parser.getEventType();
		
		Bookmark menu = null;
		boolean listEnd = false;
		
		// The loop stops at the end of the document or at the closing mainmenuList tag. Anything
		// after that closing tag is not read.
		while (evtType != 1 && !listEnd) {
			switch (evtType) {
			case 0:
				menus = new Vector();
				break;
				
			case 2:
				String tag = parser.getName();
				
				if (tag.equalsIgnoreCase("mainmenu")) {
					menu = new Bookmark();
				}
				
				if (menu != null) {
					
					if (tag.equalsIgnoreCase("id")) {
						menu.setId(parser.nextText());
					} else if (tag.equalsIgnoreCase("title")) {
						menu.setName(parser.nextText());
					} else if (tag.equalsIgnoreCase("iconUrl")) {
						menu.setIconUrl(parser.nextText());
					}
					else if (tag.equalsIgnoreCase("timestamp")) {
						// The timestamp text is read and dropped. nextText leaves the parser on
						// the field's end tag, so the next step moves past it.
						parser.nextText();
					}
					else if (tag.equalsIgnoreCase("type")) {
						// Integer.parseInt throws NumberFormatException unless the text is a plain
						// decimal integer. For example, " 2" with a leading space fails and aborts
						// the whole parse.
						menu.setType(
								Integer.parseInt(parser.nextText()));
					}
				}
				
				break;
				
			case 3:
				String name = parser.getName();
				if (name.equalsIgnoreCase("mainmenu")) {
					if (menu != null) {
						// A mainmenu is added when its end tag is seen. One with no known fields
						// is still added as an empty Bookmark.
						menus.addElement(menu);
					}
				} else if (name.equalsIgnoreCase("mainmenuList")) {
					listEnd = true;
				}
				
				break;
				
			default:
				break;
			}
			
			evtType = parser.next();
		}
		return menus;
		
	}
	
	
	/**
	 * parse xml for tag entries. The output is vector of tag entries
	 * 
	 * @param is
	 *            InputStream parse
	 * 
	 * @return Vector of tag entries
	 */
	public static Vector parseTagEntries(InputStream is) throws IOException,
	XmlPullParserException {
		Vector tagentries = null;
		
		KXmlParser parser = new KXmlParser();
		parser.setInput(new InputStreamReader(is));
		
		int evtType = parser.getEventType();
		
		ContactCard tagEntry = null;
		boolean listEnd = false;
		
		while (evtType != 1 && !listEnd) {
			switch (evtType) {
			case 0:
				tagentries = new Vector();
				break;
				
			case 2:
				String tag = parser.getName();
				
				if (tag.equalsIgnoreCase("tagEntry")) {
					tagEntry = new ContactCard();
				}
				
				if (tagEntry != null) {
					
					if (tag.equalsIgnoreCase("user")) {
						tagEntry.setUser(parser.nextText());
					} else if (tag.equalsIgnoreCase("name")) {
						tagEntry.setName(parser.nextText());
					} else if (tag.equalsIgnoreCase("location")) {
						tagEntry.setLocation(parser.nextText());
					} else if (tag.equalsIgnoreCase("description")) {
						tagEntry.setDescription(parser.nextText());
					} else if (tag.equalsIgnoreCase("latitude")) {
						tagEntry.setLatitude(parser.nextText());
					} else if (tag.equalsIgnoreCase("longitude")) {
						tagEntry.setLongitude(parser.nextText());
					} else if (tag.equalsIgnoreCase("imageUrl")) {
						tagEntry.setImageUrl(parser.nextText());
					}
				}
				
				break;
				
			case 3:
				String name = parser.getName();
				if (name.equalsIgnoreCase("tagEntry")) {
					if (tagEntry != null) {
						tagentries.addElement(tagEntry);
					}
				} else if (name.equalsIgnoreCase("top10")) {
					listEnd = true;
				}
				
				break;
				
			default:
				break;
			}
			
			evtType = parser.next();
		}
		return tagentries;
		
	}
	
	/**
	 * parse xml for a page of pois. The output is RangeVector of pois with
	 * its paging values
	 * 
	 * @param is
	 *                InputStream parse
	 * 
	 * @return RangeVector of pois
	 */
	public static RangeVector parsePoiPage(InputStream is) throws IOException,
	XmlPullParserException {
		RangeVector pois = null;
		
		KXmlParser parser = new KXmlParser();
		parser.setInput(new InputStreamReader(is));
		
		int evtType = parser.getEventType();
		
		PostalAddress poi = null;
		boolean listEnd = false;
		boolean pager = false;
		
		while (evtType != 1 && !listEnd) {
			switch (evtType) {
			case 0:
				pois = new RangeVector();
				break;
				
			case 2:
				String tag = parser.getName();
				
				if (tag.equalsIgnoreCase("paging")) {
					pager = true;
				}
				
				if (pager) {
					
					// Paging tags are matched case-sensitively, unlike every other tag in this
					// class.
					if ("totalAll".equals(tag)) {
						// totalAll and limitPerPage are parsed but not stored, so a non-numeric
						// value still aborts the parse with NumberFormatException.
						Integer.parseInt(parser.nextText());
					} else if ("limitPerPage".equals(tag)) {
						Integer.parseInt(parser.nextText());
					} else if ("totalPage".equals(tag)) {
						pois.setTotalPages(Integer
								.parseInt(parser.nextText()));
					} else if ("currentPage".equals(tag)) {
						pois.setCurrentPage(Integer
								.parseInt(parser.nextText()));
					}
					
				}
				
				if (tag.equalsIgnoreCase("poi")) {
					poi = new PostalAddress();
				}
				
				if (poi != null) {
					
					if (tag.equalsIgnoreCase("id")) {
						poi.setId(parser.nextText());
					} else if (tag.equalsIgnoreCase("title")) {
						poi.setTitle(parser.nextText());
					} else if (tag.equalsIgnoreCase("shortDesc")) {
						poi.setShortDesc(parser.nextText());
					} else if (tag.equalsIgnoreCase("icon")) {
						poi.setIcon(parser.nextText());
					}
				}
				
				break;
				
			case 3:
				String name = parser.getName();
				
				if (name.equalsIgnoreCase("paging")) {
					pager = false;
					break;
				}
				
				if (name.equalsIgnoreCase("poi")) {
					if (poi != null) {
						
						pois.addElement(poi);
					}
					
					// The poi is cleared so that an id or title after a closing poi tag is not
					// written into the poi already added.
					poi = null;
				} else if (name.equalsIgnoreCase("poiList")) {
					listEnd = true;
				}
				
				break;
				
			default:
				break;
			}
			
			evtType = parser.next();
		}
		return pois;
	}
	
	/**
	 * parse xml for a submenu. The output is a Vector of its submenu items
	 * 
	 * @param is
	 *                InputStream parse
	 * 
	 * @return Vector of submenu items
	 */
	public static Vector parseSubmenus(InputStream is) throws IOException, XmlPullParserException {
		KXmlParser parser = new KXmlParser();
		
		parser.setInput(new InputStreamReader(is));
		
		parser.nextTag();
		// From here the layout is strict. Each require throws XmlPullParserException when the
		// current event type or tag name differs.
		parser.require(2, null, "submenu");
		
		Vector submenus = new Vector();
		
		// nextTag skips whitespace text but throws on any other text, so stray text between items
		// fails the whole parse.
		while (parser.nextTag() != 3) {
			Item nextItem = new Item();
			parser.require(2, null, "submenuitem");
			
			while (parser.nextTag() != 3) {
				parser.require(2, null, null);
				
				String tagName = parser.getName();
				// nextText throws if the field has child elements, so every field must hold text
				// only. It leaves the parser on the field's end tag, which the require below
				// checks.
				String tagValue = parser.nextText();
				
				if (tagName.equals("id")) {
					nextItem.setId(tagValue);
				} else if (tagName.equals("title")) {
					nextItem.setTitle(tagValue);
				} else if (tagName.equals("iconUrl")) {
					nextItem.setIconUrl(tagValue);
				} else if (tagName.equals("linkUrl")) {
					nextItem.setLinkUrl(tagValue);
				} else if (tagName.equals("isDetail")) {
					
					boolean selected = false;
					// Only "true" in any letter case sets the flag. Values like "1", "yes" or an
					// empty value give false.
					tagValue = tagValue.toLowerCase();
					if (tagValue.equals("true"))
						selected = true;
					nextItem.setDetail(selected);
				} else if (tagName.equals("isLink")) {
					boolean favorite = false;
					tagValue = tagValue.toLowerCase();
					if (tagValue.equals("true"))
						favorite = true;
					nextItem.setLink(favorite);
				} else {
					// any other tag: nextText above has read it whole
				}
				
				parser.require(3, null, tagName);
			}
			
			parser.require(3, null, "submenuitem");
			submenus.addElement(nextItem);
		}
		
		parser.require(3, null, "submenu");
		parser.next();
		// require throws unless the document ends right after the closing submenu tag.
		parser.require(1, null, null);
		
		return submenus;
	}
	
	/**
	 * parse xml for defined islands. The output is a Vector of islands
	 * 
	 * @param is
	 *                InputStream parse
	 * 
	 * @return Vector of islands
	 */
	public static Vector parseIslands(InputStream is) throws IOException,
	XmlPullParserException {
		Vector islands = new Vector();
		
		KXmlParser parser = new KXmlParser();
		parser.setInput(new InputStreamReader(is));
		
		int evtType = parser.getEventType();
		
		KeyValue island = null;
		boolean listEnd = false;
		
		while (evtType != 1 && !listEnd) {
			switch (evtType) {
			case 0:
				islands = new Vector();
				break;
				
			case 2:
				String tag = parser.getName();
				
				if (tag.equalsIgnoreCase("island")) {
					island = new KeyValue();
					// The island start tag itself carries no field, so the field checks are
					// skipped for it.
					break;
				}
				
				if (island != null) {
					
					if (tag.equalsIgnoreCase("id")) {
						island.setKey(parser.nextText());
					} else if (tag.equalsIgnoreCase("name")) {
						island.setValue(parser.nextText());
					}
				}
				
				break;
				
			case 3:
				String name = parser.getName();
				
				if (name.equalsIgnoreCase("island")) {
					if (island != null) {
						islands.addElement(island);
					}
				} else if (name.equalsIgnoreCase("islandList")) {
					listEnd = true;
				}
				
				break;
				
			default:
				break;
			}
			
			evtType = parser.next();
		}
		return islands;
	}
	
	/**
	 * parse xml for the detail of a poi, including its list of sponsors
	 * 
	 * @param is
	 *                InputStream parse
	 * 
	 * @return TrackInfo with the poi detail
	 */
	public static TrackInfo parsePoiDetail(InputStream is) throws IOException,
	XmlPullParserException {
		TrackInfo detail = null;
		
		KXmlParser parser = new KXmlParser();
		parser.setInput(new InputStreamReader(is));
		
		int evtType = parser.getEventType();
		
		NameValue sponsor = null;
		boolean listEnd = false;
		boolean sponsorList = false;
		// A single vector collects the sponsors of every sponsorList. It is handed to detail only
		// when a sponsorList closes, so if that closing tag never arrives the entries are never
		// set.
		Vector sponsors = new Vector();
		
		while (evtType != 1 && !listEnd) {
			switch (evtType) {
			case 0:
				detail = new TrackInfo();
				break;
				
			case 2:
				String tag = parser.getName();
				
				// Field tags are matched at any depth. A title or desc found inside a sponsor also
				// overwrites the poi's own field.
				if (tag.equalsIgnoreCase("title")) {
					detail.title = parser.nextText();
				} else if (tag.equalsIgnoreCase("address")) {
					detail.address = parser.nextText();
				} else if (tag.equalsIgnoreCase("desc")) {
					detail.description = parser.nextText();
					
				} else if (tag.equalsIgnoreCase("telp")) {
					detail.phone = parser.nextText();
					
				} else if (tag.equalsIgnoreCase("fax")) {
					detail.fax = parser.nextText();
					
				} else if (tag.equalsIgnoreCase("email")) {
					detail.email = parser.nextText();
					
				} else if (tag.equalsIgnoreCase("website")) {
					detail.website = parser.nextText();
					
				} else if (tag.equalsIgnoreCase("latitude")) {
					detail.latitude = parser.nextText();
					
				} else if (tag.equalsIgnoreCase("longitude")) {
					detail.longitude = parser.nextText();
					
				} else if (tag.equalsIgnoreCase("image1Url")) {
					detail.setImage1Url(parser.nextText());
					
				} else if (tag.equalsIgnoreCase("image2Url")) {
					detail.setImage2Url(parser.nextText());
					
				} else if (tag.equalsIgnoreCase("image3Url")) {
					
					detail.setImage3Url(parser.nextText());
					
				} else if (tag.equalsIgnoreCase("sponsorList")) {
					sponsorList = true;
					
				}
				
				if (sponsorList) {
					
					if (tag.equalsIgnoreCase("sponsor")) {
						sponsor = new NameValue();
						
					}
					
					if (sponsor != null) {
						
						if (tag.equalsIgnoreCase("text")) {
							sponsor.setName(parser.nextText());
							
						} else if (tag.equalsIgnoreCase("imageUrl")) {
							sponsor.setValue(parser.nextText());
							
						}
					}
					
				}
				
				break;
				
			case 3:
				String name = parser.getName();
				
				if (name.equalsIgnoreCase("sponsor")) {
					if (sponsor != null) {
						sponsors.addElement(sponsor);
						// The sponsor is cleared so that text or imageUrl tags outside a sponsor
						// element are not written into the sponsor already added.
						sponsor = null;
						
					}
					
					break;
				}
				
				if (name.equalsIgnoreCase("sponsorList")) {
					sponsorList = false;
					detail.setEntries(sponsors);
					break;
				}
				
				// Parsing stops at the closing poiDetail tag.
				if (name.equalsIgnoreCase("poiDetail")) {
					
					listEnd = true;
				}
				
				break;
				
			default:
				break;
			}
			
			evtType = parser.next();
		}
		return detail;
	}
	
	/**
	 * parse xml for a detail. The output is a MediaDetails with its title,
	 * description and image url
	 * 
	 * @param is
	 *                InputStream parse
	 * 
	 * @return MediaDetails of the detail
	 */
	public static MediaDetails parseDetail(InputStream is)
	throws IOException, XmlPullParserException {
		KXmlParser parser = new KXmlParser();

		parser.setInput(new InputStreamReader(is));

		parser.nextTag();
		// The root must be a detail element, with only whitespace before it. Otherwise require
		// throws.
		parser.require(2, null, "detail");

		MediaDetails detail = new MediaDetails();

		while (parser.nextTag() != 3) {
			parser.require(2, null, null);

			String tagName = parser.getName();
			String tagValue = parser.nextText();

			if (tagName.equals("title")) {
				detail.setTitle(tagValue);
			} else if (tagName.equals("description")) {
				detail.setDescription(tagValue);
			} else if (tagName.equals("imageUrl")) {
				detail.setImageUrl(tagValue);
			} else {
				// any other tag: nextText above has read it whole
			}

			parser.require(3, null, tagName);
		}

		parser.require(3, null, "detail");
		parser.next();
		parser.require(1, null, null);

		return detail;
	}
	
	
	/**
	 * parse xml for the preferences of the top banner, bottom banner and logo
	 * (timestamp and url of each)
	 * 
	 * @param is
	 *                InputStream parse
	 * 
	 * @return SongDetails with the banner preferences
	 */
	public static SongDetails parseBanners(InputStream is) throws IOException,
	XmlPullParserException {
		SongDetails banners = null;
		
		KXmlParser parser = new KXmlParser();
		parser.setInput(new InputStreamReader(is));
		
		int evtType = parser.getEventType();
		
		boolean listEnd = false;
		boolean bannerTop = false;
		boolean bannerBottom = false;
		boolean logo = false;
		
		while (evtType != 1 && !listEnd) {
			switch (evtType) {
			case 0:
				banners = new SongDetails();
				
				break;
				
			case 2:
				String tag = parser.getName();
				
				// Each flag stays set until its section's end tag arrives. A timestamp or url is
				// stored into whichever section is open at that point.
				if (tag.equalsIgnoreCase("bannerTop")) {
					bannerTop = true;
				}
				
				if (tag.equalsIgnoreCase("bannerBottom")) {
					
					bannerBottom = true;
				}
				
				if (tag.equalsIgnoreCase("logo")) {
					logo = true;
					
				}
				
				if (bannerTop) {
					
					if (tag.equalsIgnoreCase("timestamp")) {
						banners.setTopBannerTimestamp(parser.nextText());
						System.out.println("f : " + banners.getTopBannerTimestamp());
					}
					else if (tag.equalsIgnoreCase("url")) {
						banners.setTopBannerUrl(parser.nextText());
						System.out.println("f : " + banners.getTopBannerUrl());
					}
					
				}
				
				if (bannerBottom) {
					if (tag.equalsIgnoreCase("timestamp")) {
						banners.setBottomBannerTimestamp(parser.nextText());
						System.out.println("f : " + banners.getBottomBannerTimestamp());
					}
					else if (tag.equalsIgnoreCase("url")) {
						banners.setBottomBannerUrl(parser.nextText());
						System.out.println("f : " + banners.getBottomBannerUrl());
					}
				}
				
				if (logo) {
					if (tag.equalsIgnoreCase("timestamp")) {
						banners.setLogoTimestamp(parser.nextText());
						System.out.println("f : " + banners.getLogoTimestamp());
					}
					else if (tag.equalsIgnoreCase("url")) {
						banners.setLogoUrl(parser.nextText());
						System.out.println("f : " + banners.getLogoUrl());
					}
				}
				
				break;
				
			case 3:
				String name = parser.getName();
				
				if (name.equalsIgnoreCase("bannerTop")) {
					bannerTop = false;
					break;
				}
				
				if (name.equalsIgnoreCase("bannerBottom")) {
					
					bannerBottom = false;
					break;
				}
				
				if (name.equalsIgnoreCase("logo")) {
					logo = false;
					break;
				}
				
				if (name.equalsIgnoreCase("pref")) {
					
					listEnd = true;
				}
				
				break;
				
			default:
				break;
			}
			
			evtType = parser.next();
		}
		return banners;
	}
	
	/**
	 * parse xml for adverts (imageUrl at xml). The output is a MessageLog with
	 * the timestamp and the imageUrl links
	 * 
	 * @param is
	 *                InputStream parse
	 * 
	 * @return MessageLog result
	 */
	public static MessageLog parseAdvert(InputStream is)
	throws IOException, XmlPullParserException {
		MessageLog adverts = null;
		
		KXmlParser parser = new KXmlParser();
		parser.setInput(new InputStreamReader(is));
		
		int evtType = parser.getEventType();
		
		boolean list = false;
		
		while (evtType != 1 && !list) {
			switch (evtType) {
			case 0:
				adverts = new MessageLog();
				break;
				
			case 2:
				String tag = parser.getName();
				
				if (adverts != null) {
					if (tag.equalsIgnoreCase("timestamp")) {
						// Long.parseLong throws NumberFormatException on a non-numeric timestamp,
						// which aborts the parse.
						adverts.setTimestamp(Long.parseLong(parser.nextText()));
					}
					else if (tag.equalsIgnoreCase("image1Url")) {
						// Both image tags append to the same list, so urls keep their document
						// order. Every repeated tag adds one more entry.
						adverts.addImageUrl(parser.nextText());
					}
					else if (tag.equalsIgnoreCase("image2Url")) {
						adverts.addImageUrl(parser.nextText());
					}
				}
				
				break;
				
			case 3:
				// Parsing stops at the first closing sponsorList tag. Before that, the timestamp
				// and image tags are matched at any depth.
				if (parser.getName().equalsIgnoreCase("sponsorList")) {
					list = true;
				}
				
				break;
				
			default:
				break;
			}
			
			evtType = parser.next();
		}
		
		return adverts;
	}
	
	/**
	 * parse the xml returned by the server for the userReg result
	 * 
	 * @param is
	 *                InputStream of package
	 * 
	 * @return Contact
	 */
	public static Contact parseUserRegistration(InputStream is)
	throws IOException, XmlPullParserException {
		KXmlParser parser = new KXmlParser();
		parser.setInput(new InputStreamReader(is));
		
		parser.nextTag();
		parser.require(2, null, "userReg");
		
		Contact contact = new Contact();
		
		while (parser.nextTag() != 3) {
			parser.require(2, null, null);
			
			String tagName = parser.getName();
			// Every child is read as text. Unknown tags are skipped but still must not contain
			// child elements.
			String tagValue = parser.nextText();
			
			if (tagName.equals("status")) {
				contact.setStatus(tagValue);
			} else if (tagName.equals("message")) {
				contact.setMessage(tagValue);
			} else if (tagName.equals("userId")) {
				contact.setUserId(tagValue);
			} else {
				// any other tag: nextText above has read it whole
			}
			
			parser.require(3, null, tagName);
		}
		
		parser.require(3, null, "userReg");
		parser.next();
		parser.require(1, null, null);
		
		return contact;
	}
	
	/**
	 * parse the xml returned by the server for the tagging result
	 * 
	 * @param is
	 *                InputStream of package
	 * 
	 * @return String[] with the status and the message
	 */
	public static String[] parseTaggingResult(InputStream is)
	throws IOException, XmlPullParserException {
		KXmlParser parser = new KXmlParser();
		parser.setInput(new InputStreamReader(is));
		
		parser.nextTag();
		parser.require(2, null, "tagging");
		
		// Index 0 holds the status and index 1 the message. A missing tag leaves its slot null,
		// and a repeated tag keeps its last value.
		String[] result = new String[2];
		
		while (parser.nextTag() != 3) {
			parser.require(2, null, null);
			
			String tagName = parser.getName();
			String tagValue = parser.nextText();
			
			if (tagName.equals("status")) {
				result[0] = tagValue;
			} else if (tagName.equals("message")) {
				result[1] = tagValue;
			} else {
				// any other tag: nextText above has read it whole
			}
			
			parser.require(3, null, tagName);
		}
		
		// require throws unless the closing tagging tag is followed directly by the end of the
		// document.
		parser.require(3, null, "tagging");
		parser.next();
		parser.require(1, null, null);
		
		return result;
	}
}
