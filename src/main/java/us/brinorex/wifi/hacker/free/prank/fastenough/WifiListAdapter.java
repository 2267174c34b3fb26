/*
 * Binds the shared list of WifiNetwork objects to rows showing a shortened SSID and a
 * signal-strength icon. Rows are recycled through a ViewHolder kept in each view's tag. Each
 * filled row gets a listener that calls crackNetwork on the owning SecondActivity with the row's
 * position. With an empty list the adapter still reports one blank row.
 */
package us.brinorex.wifi.hacker.free.prank.fastenough;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class WifiListAdapter extends BaseAdapter implements OnClickListener {
	
    /**
     * Must be a SecondActivity, since row clicks cast it to call crackNetwork.
     */
    private Activity activity;
    /**
     * The same list object SecondActivity passes in, so entries it adds show up on the next bind.
     */
    private ArrayList networks;
    private static LayoutInflater inflater = null;
    public Resources resources;
    WifiNetwork selectedNetwork = null;
    int lastPosition = 0;
     
    public WifiListAdapter(Activity activity, ArrayList networks, Resources resources) {
		this.activity = activity;
		this.networks = networks;
		this.resources = resources;		 
		inflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
 
    @Override
	public int getCount() {
		// An empty list still counts as one row, so a single blank row is drawn.
		return networks.size() <= 0 ? 1 : networks.size();
	}

    @Override
	public Object getItem(int position) {
		// Returns the position itself rather than the network at that position.
		return position;
	}

    @Override
	public long getItemId(int position) {
		return position;
	}
     
    @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
    	ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.wifi, null);
            holder = new ViewHolder();
            
            holder.ssidText = (TextView) convertView.findViewById(R.id.text);
            holder.signalIcon = (ImageView) convertView.findViewById(R.id.signalicon);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // The blank row gets no click listener, so tapping it does nothing.
        if (networks.size() <= 0) {
        	holder.ssidText.setText("");
        } else {
            selectedNetwork = null;
            selectedNetwork = (WifiNetwork) networks.get(position);
     
            // Shortens the stored object itself: a 20-character SSID becomes 14 plus "...", which
            // is 17 characters and not cut again on later binds. The shortened name is also what
            // crackNetwork passes to ThirdActivity.
            if (selectedNetwork.getSsid().length() > 17) {
            	selectedNetwork.setSsid(selectedNetwork.getSsid().substring(0, 14) + "...");
            }
                    
            holder.ssidText.setText(selectedNetwork.getSsid());
            int level = selectedNetwork.getLevel();
            
            // Pick a signal icon by RSSI level
            if (level > -50) {
            	holder.signalIcon.setImageResource(R.drawable.z5);
        	} else if (level > -65)	{
        		holder.signalIcon.setImageResource(R.drawable.z4);
        	} else if (level > -80) {
        		holder.signalIcon.setImageResource(R.drawable.z3);
        	} else if (level > -95) {
        		holder.signalIcon.setImageResource(R.drawable.z2);
        	} else {
        		holder.signalIcon.setImageResource(R.drawable.z1);
        	}
            
            // A fresh listener on every bind, because a recycled view may still hold a listener
            // for its previous position.
            convertView.setOnClickListener(new NetworkClickListener(position));
        }
        
        return convertView;
    }
     
    /**
     * Captures a row's position at bind time and forwards it to the owning activity's
     * crackNetwork.
     */
    private class NetworkClickListener implements OnClickListener {           
        private int position;
         
        NetworkClickListener(int position) {
        	this.position = position;
        }
         
        @Override
		public void onClick(View v) {
        	((SecondActivity) activity).crackNetwork(this.position);
        }
    }
    
    public static class ViewHolder {
    	public TextView ssidText;
        public ImageView signalIcon;
    }
 
    @Override
	public void onClick(View v) {
            	
    }
}
