/*
 * Describes a face set: coordinate, normal and texture coordinate nodes, three index arrays that
 * pick entries from them, and the ccw, solid and normalPerVertex flags, which start as true.
 * setProperties fills these from a flat name/value list, and outputVrml writes them as a nested
 * node by delegating to each child's outputVrml. The getters hand the data to callers, while
 * makeCoordinatesLeft and makeNormalsLeft return new arrays with Z negated. The flags and all
 * three index fields are always written, even when an index array is null.
 */
package vrml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.vecmath.Point3d;
import javax.vecmath.TexCoord2f;
import javax.vecmath.Vector3d;

/**
 * Класс VRML 2.0 объекта определяющего грани поверхности 3D объекта.
 */
public class VrmlIndexedFaceSet extends VrmlObj
{
    private static final String PROP_CCW          = "ccw";
    private static final String PROP_SOLID        = "solid";
    private static final String PROP_COORD        = "coord";
    private static final String PROP_NORMAL       = "normal";
    private static final String PROP_NPVERT       = "normalPerVertex";
    private static final String PROP_TEXCOORD     = "texCoord";
    private static final String PROP_COORDIDX     = "coordIndex";
    private static final String PROP_TEXCRDIDX    = "texCoordIndex";
    private static final String PROP_NORMALIDX    = "normalIndex";

    // Свойства
    private boolean                 ccw               = true;
    private boolean                 solid             = true;
    private VrmlCoordinate          coord             = null;
    private VrmlNormal              normal            = null;
    private boolean                 normalPerVertex   = true;
    private VrmlTextureCoordinate   texCoord          = null;
    private int []                  coordIndex        = null;
    private int []                  texCoordIndex     = null;
    private int []                  normalIndex       = null;


    /**
     * Возвращает массив индексов координат точек, определяющих грани тела.
     * @return массив индексов координат точек
     */
    public int[] getCoordIndexes()
    {
        return coordIndex;
    }


    public TexCoord2f[] getTextureCoordinates()
    {
        // Null when no texture coordinate node was set; otherwise the array comes from that node.
        if(texCoord == null) return null;
        return texCoord.getTextureCoordinates();
    }


    /**
     * Writes each value as a space, the number and a comma, and starts a new indented line after
     * every wrap values; a wrap of zero or less never breaks. With wrap 12 and 14 values, the
     * first line holds 12 and the second 2, and the final println ends the last line. A null array
     * prints nothing, which leaves the brackets around it empty.
     */
    private void printArray(PrintWriter pw, String indent, int[] vals, int wrap)
    {
        if(vals == null) return;
        pw.print(indent);
        int i=0,n=0;
        while(i<vals.length) {
            if(wrap>0 && n>=wrap) {pw.println();pw.print(indent);n=0;}
            pw.print(" ");pw.print(vals[i]);pw.print(",");
            i++;n++;
        }
        pw.println();
    }


    /**
     * Вывод узла VRML файла.
     * @param pw поток вывода данных
     * @param indent строка отступов в файле
     */
    public void outputVrml(PrintWriter pw, String indent)
    {
        pw.print(getVrmlName());
        pw.print("IndexedFaceSet");
        pw.println(" {");
        String indent2 = indent + "  ";
        pw.print(indent2); pw.println(toVrmlString(PROP_CCW, ccw));
        pw.print(indent2); pw.println(toVrmlString(PROP_SOLID, solid));
        if(coord != null){
            pw.print(indent2+PROP_COORD); pw.print(" ");
            coord.outputVrml(pw, indent2);
        }
        if(normal != null){
            pw.print(indent2+PROP_NORMAL); pw.print(" ");
            normal.outputVrml(pw, indent2);
        }
        pw.print(indent2); pw.println(toVrmlString(PROP_NPVERT, normalPerVertex));
        if(texCoord != null){
            pw.print(indent2+PROP_TEXCOORD); pw.print(" ");
            texCoord.outputVrml(pw, indent2);
        }
        String indent3 = indent2+"  ";
        // coordIndex, texCoordIndex and normalIndex are each framed by their own bracket lines,
        // with the values two spaces deeper than the property name.
        pw.print(indent2+PROP_COORDIDX); pw.println(" [");
        printArray(pw, indent3, coordIndex, 12);
        pw.print(indent2); pw.println("]");
        pw.print(indent2+PROP_TEXCRDIDX); pw.println(" [");
        printArray(pw, indent3, texCoordIndex, 12);
        pw.print(indent2); pw.println("]");
        pw.print(indent2+PROP_NORMALIDX); pw.println(" [");
        printArray(pw, indent3, normalIndex, 12);
        pw.print(indent2); pw.println("]");
        pw.print(indent); pw.println("}");
    }



    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString());
        sb.append("\n  ").append(PROP_CCW).append(": ").append(ccw);
        sb.append("\n  ").append(PROP_SOLID).append(": ").append(solid);
        sb.append("\n  ").append(PROP_COORD).append(": ").append(coord);
        sb.append("\n  ").append(PROP_NORMAL).append(": ").append(normal);
        sb.append("\n  ").append(PROP_NPVERT).append(": ").append(normalPerVertex);
        sb.append("\n  ").append(PROP_TEXCOORD).append(": ").append(texCoord);
        if(coordIndex != null){
            sb.append("\n  ").append(PROP_COORDIDX).append(": [\n  ");
            for(int i=0;i<coordIndex.length;i++) {
                sb.append(coordIndex[i]).append(",");
            }
            sb.append("\n  ]");
        }
        if(texCoordIndex != null){
            sb.append("\n  ").append(PROP_TEXCRDIDX).append(": [\n  ");
            for(int i=0;i<texCoordIndex.length;i++) {
                sb.append(texCoordIndex[i]).append(",");
            }
            sb.append("\n  ]");
        }
        if(normalIndex != null){
            sb.append("\n  ").append(PROP_NORMALIDX).append(": [\n  ");
            for(int i=0;i<normalIndex.length;i++) {
                sb.append(normalIndex[i]).append(",");
            }
            sb.append("\n  ]");
        }
        return sb.toString();
    }


    /**
     * Конструктор по-умолчанию.
     */
    public VrmlIndexedFaceSet()
    {
    }


    /**
     * Конструктор с параметрами.
     * @param coord класс координат точек тела
     * @param coordIndex массив индексов координат точек
     */
    public VrmlIndexedFaceSet(VrmlCoordinate coord, VrmlNormal normal, VrmlTextureCoordinate texCoord,
                              int[] coordIndex, int[] normalIndex, int[] texCoordIndex)
    {
        // The parameters arrive in the order coordIndex, normalIndex, texCoordIndex, which differs
        // from the field declarations. The arrays are stored without copying, and the three flags
        // keep their default true.
        this.coord          = coord;
        this.normal         = normal;
        this.texCoord       = texCoord;
        this.coordIndex     = coordIndex;
        this.normalIndex    = normalIndex;
        this.texCoordIndex  = texCoordIndex;
    }


    public int[] getNormalIndexes()
    {
        return normalIndex;
    }


    /**
     * Возвращает копию нормалей с инвертированной координатой Z.
     * @return массив нормалей
     */
    public Vector3d[] makeNormalsLeft()
    {
        if(normal == null) return null;
        Vector3d[] vector = normal.getNormals();
        if(vector == null) return null;
        // Each normal is copied into a new Vector3d, so (0, 0, 1) becomes (0, 0, -1) and the
        // normal node's own array is left as it was. Null comes back when there is no normal node
        // or it holds no vectors.
        Vector3d[] copy = new Vector3d[vector.length];
        for(int i=0; i<vector.length; i++) {
            copy[i] = new Vector3d(vector[i].x,vector[i].y,-vector[i].z);
        }
        return copy;
    }


    public int[] getTexCoordIndexes()
    {
        return texCoordIndex;
    }


    public void setProperties(Vector params)
    {
        // The branches form one else-if chain, so each entry is compared against the names until
        // one matches. Node-valued names need the next entry to have that node type. Index names
        // need a Vector that makeIndexes converts, and a failed conversion stores null while still
        // consuming the value.
        Object []objs = params.toArray(new Object[params.size()]);
        for(int i=0;i<objs.length;i++) {
            if(PROP_CCW.equals(objs[i])) {
                // makeBoolValue returns null when no usable boolean follows the name; the name is
                // then skipped and the value is not consumed.
                Boolean value = makeBoolValue(objs, i);
                if(value == null) continue;
                ccw = value.booleanValue();
                i++;
            }
            else if(PROP_SOLID.equals(objs[i])) {
                Boolean value = makeBoolValue(objs, i);
                if(value == null) continue;
                solid = value.booleanValue();
                i++;
            }
            else if(PROP_NPVERT.equals(objs[i])) {
                Boolean value = makeBoolValue(objs, i);
                if(value == null) continue;
                normalPerVertex = value.booleanValue();
                i++;
            }
            else if(PROP_COORD.equals(objs[i])) {
                if(i+1>=objs.length || !(objs[i+1] instanceof VrmlCoordinate)) continue;
                coord = (VrmlCoordinate) objs[i+1];
                i++;
            }
            else if(PROP_NORMAL.equals(objs[i])) {
                if(i+1>=objs.length || !(objs[i+1] instanceof VrmlNormal)) continue;
                normal = (VrmlNormal) objs[i+1];
                i++;
            }
            else if(PROP_TEXCOORD.equals(objs[i])) {
                if(i+1>=objs.length || !(objs[i+1] instanceof VrmlTextureCoordinate)) continue;
                texCoord = (VrmlTextureCoordinate) objs[i+1];
                i++;
            }
            else if(PROP_COORDIDX.equals(objs[i])) {
                if(i+1>=objs.length || !(objs[i+1] instanceof Vector)) continue;
                coordIndex = makeIndexes((Vector) objs[i+1]);
                i++;
            }
            else if(PROP_TEXCRDIDX.equals(objs[i])) {
                if(i+1>=objs.length || !(objs[i+1] instanceof Vector)) continue;
                texCoordIndex = makeIndexes((Vector) objs[i+1]);
                i++;
            }
            else if(PROP_NORMALIDX.equals(objs[i])) {
                if(i+1>=objs.length || !(objs[i+1] instanceof Vector)) continue;
                normalIndex = makeIndexes((Vector) objs[i+1]);
                i++;
            }
        }
    }


    /**
     * Each row must be a Vector holding one Double, which intValue truncates toward zero, so 4.0
     * gives 4 and -1.0 stays -1. A row of another size, a non-Double or a null row makes the whole
     * result null, through the early return or the caught exceptions. An empty list gives a
     * zero-length array.
     */
    private int[] makeIndexes(Vector values)
    {
        try {
            int[] indexes = new int[values.size()];
            for(int i=0;i<values.size();i++) {
                Vector val = (Vector) values.get(i);
                if(val.size() != 1) return null;
                indexes[i] = ((Double)val.get(0)).intValue();
            }
            return indexes;
        } catch (ClassCastException ex) {
        } catch (NullPointerException ex) {
        }
        return null;
    }


    /**
     * Возвращает копию координат точек тела с инвертированной координатой Z.
     * @return массив координат
     */
    public Point3d[] makeCoordinatesLeft()
    {
        if(coord == null) return null;
        Point3d[] point = coord.getCoordinates();
        if(point == null) return null;
        Point3d[] copy = new Point3d[point.length];
        // For points (1, 2, 3) and (0, 0, -4) the copy holds (1, 2, -3) and (0, 0, 4). The copy
        // has the same length and order, so coordIndex still refers to the same positions in it.
        for(int i=0; i<point.length; i++) {
            copy[i] = new Point3d(point[i].x,point[i].y,-point[i].z);
        }
        return copy;
    }
}
