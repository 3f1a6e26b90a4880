/*
 * Shared singleton that renders stamp and revision images. renderTextBitmap wraps field text and
 * draws a time line below it, sized and styled by fields that setTimeStyle changes.
 * createRevisionBitmap trims and height-limits each signature of a field, layers them into a PNG
 * file in external storage and reads the result back. Helpers encode PNG as Base64, group split
 * tokens, find content bounds and merge bound strings. Because the instance is shared,
 * setTimeStyle and setBreakFlag affect every later render.
 */
package com.almetix.iapprevision_iwebrevision;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

import com.almetix.iapprevision.RevisionEntity;
import com.almetix.iapprevision.iAppRevisionUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

class StampRenderer {

    private static StampRenderer instance;

    /**
     * Time-line style. timeTextWidth is the minimum bitmap width, timeTextHeight the height
     * reserved for the time, and timeTextSpace the gap above it. Defaults are 20 px text in opaque
     * black, centred.
     */
    private int timeTextSize = 20; //时间字体大小
    private int timeTextColor = 0xff000000; //颜色
    private Paint.Align timeAlign = Paint.Align.CENTER;
    private int timeTextWidth = 250; //时间最小宽度
    private int timeTextHeight = 15;//时间字体区域高度
    private int timeTextSpace = 10; //时间和印章文字之间的间隔

    //换行符
    private String breakFlag = "<br>";

    int flag = 0;

    private StampRenderer() {
    }

    public static StampRenderer getInstance() {
        if (null == instance) {
            instance = new StampRenderer();
        }
        return instance;
    }


    /**
     * PNG-encodes the bitmap and Base64-encodes the bytes; the bitmap must be non-null.
     */
    protected String encodeBitmapToString(Bitmap bitmap){
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
        byte[] new_revision_byte = bStream.toByteArray();
        String revisionValue = "";
        if(null!=new_revision_byte){
            revisionValue = Base64Decoder.encode(new_revision_byte);
        }
        return revisionValue;
    }


    /**
     * Groups consecutive tokens, each ending with a comma. Leftover tokens are dropped by integer
     * division: "1 2 3 4 5" with count 2 and " " gives "1,2," and "3,4,". A count of 0 throws
     * ArithmeticException.
     */
    protected List<String> splitGroups(String value, int branchValueCount,String regularExpression){
        List<String> return_data = new ArrayList<String>();
        String s_arr[] = value.split(regularExpression);
        for(int i=0;i<s_arr.length/branchValueCount;i++){
            String group = "";
            for(int j=0; j<branchValueCount;j++){
                group+=s_arr[branchValueCount*i+j]+",";
            }
            //add group 最后一个","
            return_data.add(group);
        }

        return return_data;
    }

    /**
     * Scans inward from each edge for the first column or row holding a non-zero pixel, recording
     * the last blank one. Columns 0-2 blank and 3-6 filled in a 10-wide bitmap give left 2, right
     * 7. If the edge line itself has content, the value stays at the edge. The output order is
     * left,right,top,bottom with a trailing comma.
     */
    protected String getContentBounds(Bitmap bitmap){
        int left=0;
        int top=0;
        int right=bitmap.getWidth()-1;
        int bottom=bitmap.getHeight()-1;

        if(bitmap.getWidth()>0 && bitmap.getHeight()>0){
            //向右
            for(int i=0;i<bitmap.getWidth();i++){
                int pix = 0;
                for(int j=0;j<bitmap.getHeight();j++){
                    if(bitmap.getPixel(i, j)!=0){
                        pix = bitmap.getPixel(i, j);
                        break;
                    }
                }
                if(pix==0){
                    left = i;
                }else{
                    break;
                }
            }

            //向下
            for(int i=0;i<bitmap.getHeight();i++){
                int pix = 0;
                for(int j=0;j<bitmap.getWidth();j++){
                    if(bitmap.getPixel(j, i)!=0){
                        pix = bitmap.getPixel(j, i);
                        break;
                    }
                }
                if(pix==0){
                    top = i;
                }else{
                    break;
                }
            }

            //向左
            for(int i=bitmap.getWidth()-1;i>=0;i--){
                int pix = 0;
                for(int j=0;j<bitmap.getHeight();j++){
                    if(bitmap.getPixel(i, j)!=0){
                        pix = bitmap.getPixel(i, j);
                        break;
                    }
                }
                if(pix==0){
                    right = i;
                }else{
                    break;
                }
            }

            //向上
            for(int i=bitmap.getHeight()-1;i>=0;i--){
                int pix = 0;
                for(int j=0;j<bitmap.getWidth();j++){
                    if(bitmap.getPixel(j, i)!=0){
                        pix = bitmap.getPixel(j, i);
                        break;
                    }
                }
                if(pix==0){
                    bottom = i;
                }else{
                    break;
                }
            }

        }

        return left+","+right+","+top+","+bottom+",";
    }


    /**
     * Positions 0 and 1 keep the smaller value, and 2 and 3 keep the larger. "5,20,3,9," merged
     * with "2,25,4,8," gives "2,20,4,9,". A parse error is caught, returning only the part built
     * so far.
     */
    protected String mergeBounds(String allPos,String newPos){
        String[] arrAllPos=allPos.split(",");
        String[] arrNewPos=newPos.split(",");
        String validPos="";
        try {
            for (int i = 0; i <= 3; i++) {
                if (i == 0 || i == 1) {
                    if (Integer.parseInt(arrNewPos[i]) < Integer.parseInt(arrAllPos[i])) {
                        validPos += arrNewPos[i] + ",";
                    } else {
                        validPos += arrAllPos[i] + ",";
                    }
                } else {
                    if (Integer.parseInt(arrNewPos[i]) > Integer.parseInt(arrAllPos[i])) {
                        validPos += arrNewPos[i] + ",";
                    } else {
                        validPos += arrAllPos[i] + ",";
                    }
                }
            }
        }catch (Exception e){
            System.out.println(e.getMessage());
            e.printStackTrace();
        }
        return validPos;
    }

    public void setTimeStyle(int timeTextWidth,int timeTextHeight,int timeTextSpace, int timeTextSize, int timeTextColor, Paint.Align timeAlign){
        this.timeTextWidth = timeTextWidth;
        this.timeTextHeight = timeTextHeight;
        this.timeTextSpace = timeTextSpace;
        this.timeTextSize = timeTextSize;
        this.timeTextColor = timeTextColor;
        this.timeAlign = timeAlign;
    }

    /**
     * Width is the larger of field_width and timeTextWidth: 200 vs 250 gives 250. Height is the
     * layout height plus timeTextSpace plus timeTextHeight, so a 40 px layout gives 65 with
     * defaults. breakFlag tokens become newlines first.
     */
    public Bitmap renderTextBitmap(String field_text, int field_width,int field_height, int field_color, int field_textSize, Paint.Align field_align,String time_text,boolean isBgWhite) {
        //替换正文中的换行字符
        field_text = field_text.replace(breakFlag,"\n");
        int width = field_width>timeTextWidth?field_width:timeTextWidth;
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(field_color);
        textPaint.setTextSize(field_textSize);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.LEFT);
        // Maps the Paint alignment onto StaticLayout's. RIGHT becomes ALIGN_OPPOSITE, and anything
        // else not CENTER stays ALIGN_NORMAL.
        Layout.Alignment align = Layout.Alignment.ALIGN_NORMAL;
        if(field_align== Paint.Align.CENTER){
            align = Layout.Alignment.ALIGN_CENTER;
        }else if(field_align== Paint.Align.RIGHT){
            align = Layout.Alignment.ALIGN_OPPOSITE;
        }
        StaticLayout myStaticLayout = new StaticLayout(field_text, textPaint, width, align,1.0F, 0.0F, true);
        int myStaticLayoutHeight = myStaticLayout.getHeight();
        Bitmap text_bitmap = Bitmap.createBitmap(width,myStaticLayoutHeight+timeTextSpace+timeTextHeight, Bitmap.Config.ARGB_8888);
        Canvas canvasTemp = new Canvas(text_bitmap);
        if(isBgWhite){
            canvasTemp.drawColor(Color.WHITE);
        }else{
            canvasTemp.drawColor(Color.TRANSPARENT);
        }

        Paint textFieldPaint = new Paint();
        textFieldPaint.setAntiAlias(true);
        textFieldPaint.setColor(field_color);
        textFieldPaint.setTextSize(field_textSize);
        textFieldPaint.setTextAlign(field_align);
        // Text on one line with no breaks is drawn directly, with its baseline at the layout's
        // bottom and the paint's alignment anchored at x 0, width/2 or width. Otherwise the
        // StaticLayout draws itself from the top-left with its own alignment.
        boolean hasBr = field_text.contains("\n");
        if(field_align== Paint.Align.LEFT){
            if(!hasBr&&myStaticLayout.getLineCount()<=1){
                canvasTemp.drawText(field_text,0, myStaticLayoutHeight,textFieldPaint);
            }else{
                canvasTemp.save();
                myStaticLayout.draw(canvasTemp);
                canvasTemp.restore();
            }
        }else if(field_align== Paint.Align.CENTER){
            if(!hasBr&&myStaticLayout.getLineCount()<=1){
                canvasTemp.drawText(field_text,width/2, myStaticLayoutHeight, textFieldPaint);
            }else{
                canvasTemp.save();
                myStaticLayout.draw(canvasTemp);
                canvasTemp.restore();
            }
        }else if(field_align== Paint.Align.RIGHT){
            if(!hasBr&&myStaticLayout.getLineCount()<=1){
                canvasTemp.drawText(field_text,width, myStaticLayoutHeight, textFieldPaint);
            }else{
                canvasTemp.save();
                myStaticLayout.draw(canvasTemp);
                canvasTemp.restore();
            }
        }

        //默认时间为居中
        Paint timePaint = new Paint();
        timePaint.setAntiAlias(true);
        timePaint.setColor(timeTextColor);
        timePaint.setTextSize(timeTextSize);
        timePaint.setTextAlign(timeAlign);
        // The time baseline is layoutHeight + timeTextSpace + timeTextHeight/2, so 40 + 10 + 7 =
        // 57 with defaults. A null timeAlign draws no time.
        if(timeAlign== Paint.Align.LEFT){
            canvasTemp.drawText(time_text,0, myStaticLayoutHeight+timeTextSpace+timeTextHeight/2, timePaint);
        }else if(timeAlign== Paint.Align.CENTER){
            canvasTemp.drawText(time_text,width/2, myStaticLayoutHeight+timeTextSpace+timeTextHeight/2, timePaint);
        }else if(timeAlign== Paint.Align.RIGHT){
            canvasTemp.drawText(time_text,width, myStaticLayoutHeight+timeTextSpace+timeTextHeight/2, timePaint);
        }

        return text_bitmap;
    }

    public Bitmap createRevisionBitmap(String fieldName,List<RevisionEntity> list){
        Bitmap all_user_bitmap = null;

        int height = 100;
        // One file per field name in external storage.
        String temp_path = Environment.getExternalStorageDirectory()+"/revision_"+fieldName+ ".png";
        if(null!=list&&list.size()>0){
            // 先删除原来的文件
            File f = new File(temp_path);
            // Deleting first keeps an earlier render of the same field out of this one.
            if (f.exists())
                f.delete();
            //进行循环操作
            for (RevisionEntity revisionEntity : list) {
                Log.d("tbz", "revision bitmap = "+revisionEntity.getSign_bitmap().getHeight());
                all_user_bitmap = iAppRevisionUtil.cutImage(revisionEntity.getSign_bitmap(),true);
                Log.d("tbz", "all_user_bitmap = "+all_user_bitmap.getHeight());
                // Signatures taller than 100 px are scaled down, so a 250 px trim uses factor 0.4.
                if (all_user_bitmap.getHeight() > height) {
                    float scale = height / (float) all_user_bitmap.getHeight();
                    all_user_bitmap = iAppRevisionUtil.scaleBitmap(all_user_bitmap, scale);
                }
                Log.d("tbz", "all_user_bitmap11 = "+all_user_bitmap.getHeight());
                if(null!=all_user_bitmap){
                    iAppRevisionUtil.overlapBitmapToFile(temp_path, all_user_bitmap);
                }
            }
            // Returns the bitmap read back from the layered file. If no file exists, the last
            // scaled signature is returned, and a null or empty list gives null.
            if(f.exists()){
                all_user_bitmap = iAppRevisionUtil.getBitmapFromFile(f);
            }
        }

        return all_user_bitmap;
    }


    public String getBreakFlag() {
        return breakFlag;
    }

    /**
     * Changes the token that renderTextBitmap turns into a line break, for every later caller of
     * the shared instance.
     */
    public void setBreakFlag(String breakflag) {
        breakFlag = breakflag;
    }

}
