/*
 * Groups search hits into three lists of SearchResultItem with getters and setters. A list stays
 * null until it is set, so callers must check for null rather than expect an empty list.
 */
package com.taldatec.cyj.cyj.Entity;

import java.util.List;

public class SearchResult
{
	private List<SearchResultItem> laoshis;
	private List<SearchResultItem> shipins;
	private List<SearchResultItem> wenzhangs;
	public List<SearchResultItem> getLaoshis() {
		return laoshis;
	}
	public void setLaoshis(List<SearchResultItem> laoshis) {
		this.laoshis = laoshis;
	}
	public List<SearchResultItem> getShipins() {
		return shipins;
	}
	public void setShipins(List<SearchResultItem> shipins) {
		this.shipins = shipins;
	}
	public List<SearchResultItem> getWenzhangs() {
		return wenzhangs;
	}
	public void setWenzhangs(List<SearchResultItem> wenzhangs) {
		this.wenzhangs = wenzhangs;
	}
	
	
}
