/*
 * Turns JSON text into a list of youCategory objects. getData copies characters from a stream into
 * a StringWriter in 1024-character chunks and parses the text as an object. It then takes the
 * array under "plans" named by the tag and builds one youCategory from each entry's "name", "days"
 * and, for one package name only, "cat".
 */
package keto.weightloss.diet.plan.walking_files;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class getJsonData {

    ArrayList<String> days;
    ArrayList<youCategory> youCategories;

    public ArrayList<youCategory> getData(Context context, String tag){
        InputStream inputStream = null;
        Writer writer = new StringWriter();
        char[] buffer = new char[1024];
        try {

            Reader reader = new BufferedReader(
                    new InputStreamReader(inputStream, StandardCharsets.UTF_8));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        String jsonData = writer.toString();
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            JSONArray jsonArray = jsonObject.getJSONObject("plans").getJSONArray(tag);
            youCategories = new ArrayList<>();
            // For example, tag "you" with the entry {"name":"A","days":["x","y"],"cat":"c"} gives
            // youCategory("A", [x, y], "c"). Under any other package name, cat stays "".
            for(int index = 0; index < jsonArray.length(); index++){
                JSONObject jsonObject1 = jsonArray.getJSONObject(index);
                String name = jsonObject1.getString("name");

                JSONArray daysArray = jsonObject1.getJSONArray("days");
                String cat = "";
                if(context.getPackageName().equals("keto.weightloss.diet.plan")) {
                    cat = jsonObject1.getString("cat");
                }

                // A new list for each entry keeps every youCategory's days separate; reusing one
                // list would give every category the same days.
                days = new ArrayList<>();
                jsonObject1.getString("days");
                for(int innerindex = 0; innerindex < daysArray.length(); innerindex++){
                    String day = daysArray.getString(innerindex);
                    days.add(day);
                }

                youCategories.add(new youCategory(name, days, cat));
            }

        }catch(Exception e){
            Log.d("ioexceptionaa", e.getMessage());
            e.printStackTrace();
        }

        return youCategories;
    }
}
