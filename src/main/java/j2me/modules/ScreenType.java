package j2me.modules;

import j2me.ScreenManager;

/**
 * A device screen preset with a type, a maker, a size and a phone flag. toString shows "Name
 * (WxH)", and getScreenRatio measures how far the size is from ScreenManager's canvas.
 */
public class ScreenType{
    
    public int    ID;
    public String Type;
    public String Name;
    public int    Width;
    public int    Height;
    public String Manifacture;
    public boolean IsPhone;
	
	public ScreenType(int ID, String Type,String Name,String Manifacture, int Width,int Height, boolean IsPhone)
	{
		this.ID = ID;
		this.Type = Type;
		this.Name = Name;
		this.Manifacture = Manifacture;
		this.Width = Width;
		this.Height = Height;
		this.IsPhone = IsPhone;

	}
	
	@Override
	public String toString() {
		return Name + " (" + this.Width + "x" + this.Height + ")";
	}

	/**
	 * Each axis ratio is taken as the smaller side over the larger, so it falls in (0,1]. The
	 * result is 2 minus both ratios, so 0 means an exact match and the value grows with mismatch.
	 * A 200x800 screen on a 400x800 canvas gives 0.5 and 1, so the result is 0.5.
	 */
	public double getScreenRatio() {
		double w = (double) this.Width / (double) ScreenManager.canvasWidth;
		if (w > 1)
			w = (double) ScreenManager.canvasWidth / (double) this.Width;
		double h = (double) this.Height / (double) ScreenManager.canvasHeight;
		if (h > 1)
			h = (double) ScreenManager.canvasHeight / (double) this.Height;

		return 2 - w - h;
	}
}
