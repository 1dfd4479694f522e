/*
 * Holds one carousel page's drawable resource id for IPagerAdapter.
 */
package z.com.basic;

public class ViewPagerInfo {
	private int localImageId;

	public void setLocalImageId(int localImageId) {
		this.localImageId = localImageId;
	}

	public int getLocalImageId() {
		return localImageId;
	}
}
