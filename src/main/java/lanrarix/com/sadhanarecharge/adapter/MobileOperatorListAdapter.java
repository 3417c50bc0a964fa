/*
 * Lists mobile operators by pairing each name in the name list with the drawable resource id at
 * the same index of the flag array. The row count comes from the name list only. Each getView call
 * inflates a row and sets the name. It then decodes the matching resource into a bitmap and shows
 * it wrapped in a RoundImage.
 */
package lanrarix.com.sadhanarecharge.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import lanrarix.com.sadhanarecharge.R;
import lanrarix.com.sadhanarecharge.extra.Image;
import lanrarix.com.sadhanarecharge.extra.RoundImage;

public class MobileOperatorListAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    TextView txt_service_provider;
    ImageView imgflag;
    ArrayList<String> service_provider;
    Bitmap bm;
    RoundImage roundedImage;
    /**
     * Drawable resource ids, matched to service_provider by index.
     */
    int flag[] = null;
    public MobileOperatorListAdapter(Context context, ArrayList<String> service_provider,int[] flag) {
        this.context = context;
        this.service_provider = service_provider;
        this.flag = flag;
    }

    @Override
    public int getCount() {
        return service_provider.size();
    }

    @Override
    public Object getItem(int position) {
        return service_provider.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.activity_list_view, parent,
                false);
        txt_service_provider = (TextView)itemView.findViewById(R.id.textlist);
        imgflag = (ImageView) itemView.findViewById(R.id.imagview);
        txt_service_provider.setText(service_provider.get(position));
        // Any exception from decoding or wrapping the image, including an index past the end of
        // flag, is printed and swallowed. The row then still shows its name but no image. For
        // example, five names and four ids give a fifth row with text only.
        try{
            System.out.print(flag[position]);
            bm = BitmapFactory.decodeResource(context.getResources(), flag[position]);
            roundedImage = new RoundImage(bm);
            Image image = new Image();
            image.setRoundImage(roundedImage);
            imgflag.setImageDrawable(roundedImage);
        } catch (ArrayIndexOutOfBoundsException aiobe){
            aiobe.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return itemView;
    }
}
