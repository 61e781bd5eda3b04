/*
 * Holds a texture's url and, separately, an image. setProperties takes the url from the parsed
 * parameter list, and outputVrml writes only the url back out. The image reaches this node only
 * through setImage, so getImage returns null until that call.
 */
package vrml;

import java.awt.image.BufferedImage;
import java.io.PrintWriter;
import java.util.Vector;

/**
 * Класс картинки поверхности VRML 2.0 объекта.
 */
public class VrmlImageTexture extends VrmlObj
{
    private static final String PROP_URL = "url";

    private String url = null;

    private BufferedImage image = null;


    /**
     * Вывод узла VRML файла.
     * @param pw поток вывода данных
     * @param indent строка отступов в файле
     */
    public void outputVrml(PrintWriter pw, String indent)
    {
        pw.print(getVrmlName());
        pw.print("ImageTexture");
        pw.println(" {");
        String indent2 = indent + "  ";
        if(url != null) {
            pw.print(indent2); pw.print(PROP_URL); pw.print(" \""); pw.print(url); pw.println("\"");
        }
        pw.println(indent+"}");
    }


    public void setProperties(Vector params)
    {
        Object []objs = params.toArray(new Object[params.size()]);
        for(int i=0;i<objs.length;i++) {
            if(PROP_URL.equals(objs[i])) {
                // A url list gives the first entry of its first row.
                if(i+1<objs.length && objs[i+1] instanceof Vector && ((Vector)objs[i+1]).size() > 0) {
                    Vector first = (Vector)((Vector)objs[i+1]).get(0);
                    // After this replacement the String check below treats the list form and a
                    // bare string the same way. A first entry that is not a String fails that
                    // check, and the url keeps its old value.
                    if(first.size() > 0) objs[i+1] = first.get(0);
                }
                if(i+1>=objs.length || !(objs[i+1] instanceof String)) continue;
                url = (String)objs[i+1];
                i++;
            }
        }
    }


    public void setImage(BufferedImage image)
    {
        this.image = image;
    }


    public BufferedImage getImage()
    {
        return image;
    }


    public void setUrl(String url)
    {
        this.url = url;
    }


    public String getUrl()
    {
        return url;
    }


    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString());
        // A null url prints as null inside the quotes.
        sb.append("\n  ").append(PROP_URL).append(": \"").append(url).append("\"");
        return sb.toString();
    }
}
