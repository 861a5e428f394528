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
		Vector stations = null;
		
		KXmlParser parser = new KXmlParser();
		parser.setInput(new InputStreamReader(is));
		
		int evtType = parser.getEventType();
		
		Bookmark currentStation = null;
		boolean stationList = false;
		
		while (evtType != 1 && !stationList) {
			switch (evtType) {
			case 0:
				stations = new Vector();
				break;
				
			case 2:
				String tag = parser.getName();
				
				if (tag.equalsIgnoreCase("mainmenu")) {
					currentStation = new Bookmark();
				}
				
				if (currentStation != null) {
					
					if (tag.equalsIgnoreCase("id")) {
						currentStation.setId(parser.nextText());
					} else if (tag.equalsIgnoreCase("title")) {
						currentStation.setName(parser.nextText());
					} else if (tag.equalsIgnoreCase("iconUrl")) {
						currentStation.setIconUrl(parser.nextText());
					}
					else if (tag.equalsIgnoreCase("timestamp")) {
						parser.nextText();
					}
					else if (tag.equalsIgnoreCase("type")) {
						currentStation.setType(
								Integer.parseInt(parser.nextText()));
					}
				}
				
				break;
				
			case 3:
				String name = parser.getName();
				if (name.equalsIgnoreCase("mainmenu")) {
					if (currentStation != null) {
						stations.addElement(currentStation);
					}
				} else if (name.equalsIgnoreCase("mainmenuList")) {
					stationList = true;
				}
				
				break;
				
			default:
				break;
			}
			
			evtType = parser.next();
		}
		return stations;
		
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
		
		ContactCard currentStation = null;
		boolean stationList = false;
		
		while (evtType != 1 && !stationList) {
			switch (evtType) {
			case 0:
				tagentries = new Vector();
				break;
				
			case 2:
				String tag = parser.getName();
				
				if (tag.equalsIgnoreCase("tagEntry")) {
					currentStation = new ContactCard();
				}
				
				if (currentStation != null) {
					
					if (tag.equalsIgnoreCase("user")) {
						currentStation.setUser(parser.nextText());
					} else if (tag.equalsIgnoreCase("name")) {
						currentStation.setName(parser.nextText());
					} else if (tag.equalsIgnoreCase("location")) {
						currentStation.setLocation(parser.nextText());
					} else if (tag.equalsIgnoreCase("description")) {
						currentStation.setDescription(parser.nextText());
					} else if (tag.equalsIgnoreCase("latitude")) {
						currentStation.setLatitude(parser.nextText());
					} else if (tag.equalsIgnoreCase("longitude")) {
						currentStation.setLongitude(parser.nextText());
					} else if (tag.equalsIgnoreCase("imageUrl")) {
						currentStation.setImageUrl(parser.nextText());
					}
				}
				
				break;
				
			case 3:
				String name = parser.getName();
				if (name.equalsIgnoreCase("tagEntry")) {
					if (currentStation != null) {
						tagentries.addElement(currentStation);
					}
				} else if (name.equalsIgnoreCase("top10")) {
					stationList = true;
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
		RangeVector tagentries = null;
		
		KXmlParser parser = new KXmlParser();
		parser.setInput(new InputStreamReader(is));
		
		int evtType = parser.getEventType();
		
		PostalAddress currentStation = null;
		boolean stationList = false;
		boolean pager = false;
		
		while (evtType != 1 && !stationList) {
			switch (evtType) {
			case 0:
				tagentries = new RangeVector();
				break;
				
			case 2:
				String tag = parser.getName();
				
				if (tag.equalsIgnoreCase("paging")) {
					pager = true;
				}
				
				if (pager) {
					
					if ("totalAll".equals(tag)) {
						Integer.parseInt(parser.nextText());
					} else if ("limitPerPage".equals(tag)) {
						Integer.parseInt(parser.nextText());
					} else if ("totalPage".equals(tag)) {
						tagentries.setTotalPages(Integer
								.parseInt(parser.nextText()));
					} else if ("currentPage".equals(tag)) {
						tagentries.setCurrentPage(Integer
								.parseInt(parser.nextText()));
					}
					
				}
				
				if (tag.equalsIgnoreCase("poi")) {
					currentStation = new PostalAddress();
				}
				
				if (currentStation != null) {
					
					if (tag.equalsIgnoreCase("id")) {
						currentStation.setId(parser.nextText());
					} else if (tag.equalsIgnoreCase("title")) {
						currentStation.setTitle(parser.nextText());
					} else if (tag.equalsIgnoreCase("shortDesc")) {
						currentStation.setShortDesc(parser.nextText());
					} else if (tag.equalsIgnoreCase("icon")) {
						currentStation.setIcon(parser.nextText());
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
					if (currentStation != null) {
						
						tagentries.addElement(currentStation);
					}
					
					currentStation = null;
				} else if (name.equalsIgnoreCase("poiList")) {
					stationList = true;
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
		parser.require(2, null, "submenu");
		
		Vector submenus = new Vector();
		
		while (parser.nextTag() != 3) {
			Item nextItem = new Item();
			parser.require(2, null, "submenuitem");
			
			while (parser.nextTag() != 3) {
				parser.require(2, null, null);
				
				String tagName = parser.getName();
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
		Vector stations = new Vector();
		
		KXmlParser parser = new KXmlParser();
		parser.setInput(new InputStreamReader(is));
		
		int evtType = parser.getEventType();
		
		KeyValue currentStation = null;
		boolean stationList = false;
		
		while (evtType != 1 && !stationList) {
			switch (evtType) {
			case 0:
				stations = new Vector();
				break;
				
			case 2:
				String tag = parser.getName();
				
				if (tag.equalsIgnoreCase("island")) {
					currentStation = new KeyValue();
					break;
				}
				
				if (currentStation != null) {
					
					if (tag.equalsIgnoreCase("id")) {
						currentStation.setKey(parser.nextText());
					} else if (tag.equalsIgnoreCase("name")) {
						currentStation.setValue(parser.nextText());
					}
				}
				
				break;
				
			case 3:
				String name = parser.getName();
				
				if (name.equalsIgnoreCase("island")) {
					if (currentStation != null) {
						stations.addElement(currentStation);
					}
				} else if (name.equalsIgnoreCase("islandList")) {
					stationList = true;
				}
				
				break;
				
			default:
				break;
			}
			
			evtType = parser.next();
		}
		return stations;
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
		TrackInfo categories = null;
		
		KXmlParser parser = new KXmlParser();
		parser.setInput(new InputStreamReader(is));
		
		int evtType = parser.getEventType();
		
		NameValue currentStation = null;
		boolean stationList = false;
		boolean sponsorList = false;
		Vector banners = new Vector();
		
		while (evtType != 1 && !stationList) {
			switch (evtType) {
			case 0:
				categories = new TrackInfo();
				break;
				
			case 2:
				String tag = parser.getName();
				
				if (tag.equalsIgnoreCase("title")) {
					categories.title = parser.nextText();
				} else if (tag.equalsIgnoreCase("address")) {
					categories.address = parser.nextText();
				} else if (tag.equalsIgnoreCase("desc")) {
					categories.description = parser.nextText();
					
				} else if (tag.equalsIgnoreCase("telp")) {
					categories.phone = parser.nextText();
					
				} else if (tag.equalsIgnoreCase("fax")) {
					categories.fax = parser.nextText();
					
				} else if (tag.equalsIgnoreCase("email")) {
					categories.email = parser.nextText();
					
				} else if (tag.equalsIgnoreCase("website")) {
					categories.website = parser.nextText();
					
				} else if (tag.equalsIgnoreCase("latitude")) {
					categories.latitude = parser.nextText();
					
				} else if (tag.equalsIgnoreCase("longitude")) {
					categories.longitude = parser.nextText();
					
				} else if (tag.equalsIgnoreCase("image1Url")) {
					categories.setImage1Url(parser.nextText());
					
				} else if (tag.equalsIgnoreCase("image2Url")) {
					categories.setImage2Url(parser.nextText());
					
				} else if (tag.equalsIgnoreCase("image3Url")) {
					
					categories.setImage3Url(parser.nextText());
					
				} else if (tag.equalsIgnoreCase("sponsorList")) {
					sponsorList = true;
					
				}
				
				if (sponsorList) {
					
					if (tag.equalsIgnoreCase("sponsor")) {
						currentStation = new NameValue();
						
					}
					
					if (currentStation != null) {
						
						if (tag.equalsIgnoreCase("text")) {
							currentStation.setName(parser.nextText());
							
						} else if (tag.equalsIgnoreCase("imageUrl")) {
							currentStation.setValue(parser.nextText());
							
						}
					}
					
				}
				
				break;
				
			case 3:
				String name = parser.getName();
				
				if (name.equalsIgnoreCase("sponsor")) {
					if (currentStation != null) {
						banners.addElement(currentStation);
						currentStation = null;
						
					}
					
					break;
				}
				
				if (name.equalsIgnoreCase("sponsorList")) {
					sponsorList = false;
					categories.setEntries(banners);
					break;
				}
				
				if (name.equalsIgnoreCase("poiDetail")) {
					
					stationList = true;
				}
				
				break;
				
			default:
				break;
			}
			
			evtType = parser.next();
		}
		return categories;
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
		SongDetails categories = null;
		
		KXmlParser parser = new KXmlParser();
		parser.setInput(new InputStreamReader(is));
		
		int evtType = parser.getEventType();
		
		boolean stationList = false;
		boolean sponsorList = false;
		boolean bannerBottom = false;
		boolean logo = false;
		
		while (evtType != 1 && !stationList) {
			switch (evtType) {
			case 0:
				categories = new SongDetails();
				
				break;
				
			case 2:
				String tag = parser.getName();
				
				if (tag.equalsIgnoreCase("bannerTop")) {
					sponsorList = true;
				}
				
				if (tag.equalsIgnoreCase("bannerBottom")) {
					
					bannerBottom = true;
				}
				
				if (tag.equalsIgnoreCase("logo")) {
					logo = true;
					
				}
				
				if (sponsorList) {
					
					if (tag.equalsIgnoreCase("timestamp")) {
						categories.setTopBannerTimestamp(parser.nextText());
						System.out.println("f : " + categories.getTopBannerTimestamp());
					}
					else if (tag.equalsIgnoreCase("url")) {
						categories.setTopBannerUrl(parser.nextText());
						System.out.println("f : " + categories.getTopBannerUrl());
					}
					
				}
				
				if (bannerBottom) {
					if (tag.equalsIgnoreCase("timestamp")) {
						categories.setBottomBannerTimestamp(parser.nextText());
						System.out.println("f : " + categories.getBottomBannerTimestamp());
					}
					else if (tag.equalsIgnoreCase("url")) {
						categories.setBottomBannerUrl(parser.nextText());
						System.out.println("f : " + categories.getBottomBannerUrl());
					}
				}
				
				if (logo) {
					if (tag.equalsIgnoreCase("timestamp")) {
						categories.setLogoTimestamp(parser.nextText());
						System.out.println("f : " + categories.getLogoTimestamp());
					}
					else if (tag.equalsIgnoreCase("url")) {
						categories.setLogoUrl(parser.nextText());
						System.out.println("f : " + categories.getLogoUrl());
					}
				}
				
				break;
				
			case 3:
				String name = parser.getName();
				
				if (name.equalsIgnoreCase("bannerTop")) {
					sponsorList = false;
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
					
					stationList = true;
				}
				
				break;
				
			default:
				break;
			}
			
			evtType = parser.next();
		}
		return categories;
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
						adverts.setTimestamp(Long.parseLong(parser.nextText()));
					}
					else if (tag.equalsIgnoreCase("image1Url")) {
						adverts.addImageUrl(parser.nextText());
					}
					else if (tag.equalsIgnoreCase("image2Url")) {
						adverts.addImageUrl(parser.nextText());
					}
				}
				
				break;
				
			case 3:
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
		
		parser.require(3, null, "tagging");
		parser.next();
		parser.require(1, null, null);
		
		return result;
	}
}
