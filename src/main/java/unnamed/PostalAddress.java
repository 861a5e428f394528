package unnamed;

public final class PostalAddress {

	private String street = "";

	private String postcode = "";

	private String region = "";

	private String city = "";

	public final String getStreet() {
		return street;
	}

	public final void setStreet(String street) {
		this.street = street;
	}

	public final String getPostcode() {
		return postcode;
	}

	public final void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public final String getRegion() {
		return region;
	}

	public final void setRegion(String region) {
		this.region = region;
	}

	public final String getCity() {
		return city;
	}

	public final void setCity(String city) {
		this.city = city;
	}
}
