/*
 * Narrows the runtime types of object arrays to the tightest shared element type, and turns arrays
 * of JxnPrimitiveWrapper or of nested primitive arrays into primitive arrays. The one-level cast
 * scans the non-null elements, climbs superclasses until every element fits, and copies them into
 * a new array of that class. commonClass recurses through nested arrays and returns an
 * ArrayClassCast holding element type, nesting depth and rebuilt array. Differing primitive types
 * are widened in the order double, float, long, int, short, char, byte, boolean, and differing
 * depths collapse to a flat Object array. cast(Class, Object) converts a value toward a target
 * component type, while getCommonSuper and getCommonInterfaces compute shared types without
 * building arrays.
 */
import java.lang.reflect.Array;
import java.util.HashSet;
import java.util.Iterator;

public class ArrayClassCast {
  /**
   * Read only by the getCommonInterfaces overloads, which print their arguments to standard output
   * when it is set.
   */
  static public boolean DEBUG = false;

  /**
   * Element class found by commonClass; for a primitive array this is the primitive component
   * type, not the array class.
   */
  Class type;
  /**
   * Array nesting depth of reference: 0 for a non-array value, 1 for a one-dimensional array;
   * commonClass compares sibling levels to decide whether to flatten.
   */
  int level;
  /**
   * The value rebuilt with the narrowed type; null when commonClass was given null.
   */
  Object reference;
  
  ArrayClassCast( Class type, int level, Object reference ) {
    this.type = type;
    this.level = level;
    this.reference = reference;
  }
  
  /**
   * Keeps only the rebuilt array from commonClass. Example: Object[]{Integer[]{1}, Integer[]{2}}
   * gives children of type Integer at level 1, so the result is an Integer[][].
   */
  static public Object deepCast( Object array ) {
    return commonClass( array ).reference;
  }

  static public Object cast( Object array ) {
    return cast(array,true);
  }

  /**
   * With finest false this gives the same result as deepCast; otherwise only the outermost level
   * is retyped and the elements are stored unchanged.
   */
  static public Object cast( Object array, boolean finest ) {
    if(!finest) {
      return commonClass( array ).reference;
    }
    // Null, non-array values and primitive arrays come back as the same object, not a copy.
    if( array == null ) return null;
    Class c = array.getClass();
    if( !c.isArray() ) return array;
    if( c.getComponentType().isPrimitive() ) return array;

    Object[] o = (Object[]) array;
    int oLength = o.length;
    int firstIndex;

    // find the first element
    for( firstIndex = 0; firstIndex < oLength; firstIndex++ ) {
      if( o[firstIndex] != null ) break;
    }
    // An all-null array is returned itself, keeping its declared component type.
    if( firstIndex == oLength ) {
      // all elements are null
      return array;
    }

    // The wrapper branch below reads o[0] directly and needs every slot filled, so it runs only
    // when the first element is non-null.
    boolean firstIndexIsZero = ( firstIndex == 0 );
    Class newClass = o[firstIndex].getClass();

    // given element class, find common super class
    for( firstIndex = firstIndex + 1; firstIndex < oLength; firstIndex++ ) {
      if( o[firstIndex] == null ) continue;
      while( !newClass.isInstance( o[firstIndex] ) ) {
        newClass = getSuperclass( newClass );
      }
    }

    // Runs only when the common class is exactly JxnPrimitiveWrapper; a common superclass of
    // several wrapper subclasses does not qualify.
    if( firstIndexIsZero && newClass == JxnPrimitiveWrapper.class ) {
      // all objects are member of JxnPrimitiveWrapper
      Class dataClass = ((JxnPrimitiveWrapper) o[0]).getType();
      for( int j = 1; j < oLength; j++ ) {
        // A null slot cannot go into a primitive array, so dataClass is cleared and the plain
        // object copy below is used instead.
        if( o[j] == null ) {
          dataClass = null;
          break;
        }
        // Widens step by step, e.g. int then long gives long, and long then float gives float.
        dataClass = primitivePriority( dataClass,
                                       ( (JxnPrimitiveWrapper) o[j] ).getType() );
      }
      if( dataClass != null ) {
        // Each branch fills a primitive array of the chosen type through the wrapper's matching
        // accessor; a dataClass outside these eight falls through to the object copy.
        if( dataClass == double.class ) {
          double[] res = new double[oLength];
          for( int j = 0; j < oLength; j++ )
            res[j] = ( (JxnPrimitiveWrapper) o[j] ).doubleValue();
          return res;
        }
        if( dataClass == float.class ) {
          float[] res = new float[oLength];
          for( int j = 0; j < oLength; j++ )
            res[j] = ( (JxnPrimitiveWrapper) o[j] ).floatValue();
          return res;
        }
        if( dataClass == long.class ) {
          long[] res = new long[oLength];
          for( int j = 0; j < oLength; j++ )
            res[j] = ( (JxnPrimitiveWrapper) o[j] ).longValue();
          return res;
        }
        if( dataClass == int.class ) {
          int[] res = new int[oLength];
          for( int j = 0; j < oLength; j++ )
            res[j] = ( (JxnPrimitiveWrapper) o[j] ).intValue();
          return res;
        }
        if( dataClass == short.class ) {
          short[] res = new short[oLength];
          for( int j = 0; j < oLength; j++ )
            res[j] = ( (JxnPrimitiveWrapper) o[j] ).shortValue();
          return res;
        }
        if( dataClass == byte.class ) {
          byte[] res = new byte[oLength];
          for( int j = 0; j < oLength; j++ )
            res[j] = ( (JxnPrimitiveWrapper) o[j] ).byteValue();
          return res;
        }
        if( dataClass == char.class ) {
          char[] res = new char[oLength];
          for( int j = 0; j < oLength; j++ )
            res[j] = ( (JxnPrimitiveWrapper) o[j] ).charValue();
          return res;
        }
        if( dataClass == boolean.class ) {
          boolean[] res = new boolean[oLength];
          for( int j = 0; j < oLength; j++ )
            res[j] = ( (JxnPrimitiveWrapper) o[j] ).booleanValue();
          return res;
        }
      }
    }

    // cast elements to common super class
    Object[] newData =
        (Object[]) Array.newInstance( newClass, oLength );
    // Every non-null element passed isInstance against newClass, so storing into the newClass[]
    // cannot fail; null slots stay null.
    for( int j = 0; j < oLength; j++ ) {
      newData[j] = o[j];
    }
    return newData;
  }
  
  /**
   * Array dimensions are stripped from clazz so only its innermost component type counts; that
   * type is then applied at whatever depth what has.
   */
  static public Object cast( Class clazz, Object what ) {
    if( what == null ) return null;
    while( clazz.isArray() ) {
      clazz = clazz.getComponentType();
    }

    Class whatClass = what.getClass();
    if( whatClass.isArray() ) {
      Class whatComponentType = whatClass.getComponentType();
      // Example: clazz int[][] and what an int[] give back what itself.
      if( whatComponentType == clazz ) {
        return what;
      }
      if( !whatComponentType.isPrimitive() ) {
        Object[] whatObjectArray = (Object[]) what;
        // Adds one array dimension to the result component for each extra nesting level of what,
        // e.g. what Object[][] with clazz double gives a double[][] whose rows are cast
        // recursively.
        Class resultComponent = clazz; // keeps the nesting of what
        for( Class c = whatComponentType; c.isArray(); c = c.getComponentType() )
          resultComponent = resultComponent.arrayType();
        Object[] result =
            (Object[]) Array.newInstance( resultComponent, whatObjectArray.length );
        for( int i = 0; i < whatObjectArray.length; i++ ) {
          if( whatObjectArray[i] == null ) {
          // do nothing ( result[i] is null by default )
          }
          else {
            result[i] = cast( clazz, whatObjectArray[i] );
          }
        }
        return result;
      }
      else {
        // Source elements are boxed by Array.get, wrapped in a JxnPrimitiveWrapper and converted.
        // A target not listed below, char included, reaches the exception at the first element, so
        // only an empty source gets through.
        Object result =
            Array.newInstance( clazz, Array.getLength( what ) );
        for( int i = 0; i < Array.getLength( what ); i++ ) {
          if( clazz == double.class ) {
            Array.setDouble( result, i,
                             ( new JxnPrimitiveWrapper( Array.get( what, i ) ) )
                             .doubleValue() );
          }
          else if( clazz == float.class ) {
            Array.setFloat( result, i,
                            ( new JxnPrimitiveWrapper( Array.get( what, i ) ) )
                            .floatValue() );
          }
          else if( clazz == long.class ) {
            Array.setLong( result, i,
                           ( new JxnPrimitiveWrapper( Array.get( what, i ) ) )
                           .longValue() );
          }
          else if( clazz == int.class ) {
            Array.setInt( result, i,
                          ( new JxnPrimitiveWrapper( Array.get( what, i ) ) )
                          .intValue() );
          }
          else if( clazz == short.class ) {
            Array.setShort( result, i,
                            ( new JxnPrimitiveWrapper( Array.get( what, i ) ) )
                            .shortValue() );
          }
          else if( clazz == byte.class ) {
            Array.setByte( result, i,
                           ( new JxnPrimitiveWrapper( Array.get( what, i ) ) )
                           .byteValue() );
          }
          else if( clazz == boolean.class ) {
            // Read directly with Array.getBoolean, which throws IllegalArgumentException when the
            // source array is not boolean[].
            Array.setBoolean( result, i, Array.getBoolean( what, i ) );
          }
          else {
            throw new KmgFormelException( "Cast from " + whatClass +
                                          " to " + clazz + " is not possible" );
          }
        }
        return result;
      }
    }
    else if( clazz.isInstance( what ) ) {
      return what;
    }
    else if( what instanceof JxnPrimitiveWrapper ) {
      // A wrapper passes when the value it holds is an instance of clazz.
      Object nested = ( (JxnPrimitiveWrapper) what ).getValue();
      if( clazz.isInstance( nested ) ) {
        return nested;
      }
    }

    throw new KmgFormelException( "Cast from " + whatClass
                                + " to " + clazz + " is not possible" );
  }
  
  /**
   * Array-aware superclass: X[] maps to (superclass of X)[] by loading the JVM descriptor
   * "[L...;". Object[], interface components and primitive arrays fall back to Object. Only one
   * dimension moves: Integer[][] has component Integer[], whose superclass is Object, so the
   * result is Object[].
   */
  static public Class getSuperclass( Class clazz ) {
    if( !clazz.isArray() ) {
      return clazz.getSuperclass();
    }
    Class ctype = clazz.getComponentType();
    if( ctype.isPrimitive() ) {
      return clazz.getSuperclass();
    }
    else {
      Class superC = ctype.getSuperclass();
      if( superC == null ) return clazz.getSuperclass();
      try {
        return Class.forName( "[L" + superC.getName() + ";" );
      }
      catch( ClassNotFoundException cnfe ) {
        // A class the lookup cannot find falls back to the plain superclass, Object.
        return clazz.getSuperclass();
      }
    }
  }

  /**
   * Null, Class objects and all-null or empty object arrays give null; a wrapper gives its getType
   * value; primitive arrays give the component type. Object arrays fold their elements through the
   * two-argument overload, so nesting depth is ignored.
   */
  static public Class getCommonSuper( Object o ) {
    if( o == null ) return null;
    if( o instanceof Class )
      return null;
    if( o instanceof JxnPrimitiveWrapper )
      return ( (JxnPrimitiveWrapper) o ).getType();
    Class c = o.getClass();
    if( !c.isArray() ) return c;
    Class ct = c.getComponentType();
    if( ct.isPrimitive() ) return ct;
    Object[] oArray = (Object[]) o;
    Class res = null;
    for( int i = 0; i < oArray.length; i++ ) {
      res = getCommonSuper( res, oArray[i] );
    }
    return res;
  }

  /**
   * A non-array, or a primitive array, yields all its interfaces. For object arrays the first
   * element's set is narrowed by each later element, entries that no longer fit become null, and
   * the nulls are then squeezed out.
   */
  static public Class[] getCommonInterfaces( Object o ) {
    if( DEBUG ) System.out.println( "getCommonInterfaces: " + o );
    if( o == null ) return null;
    Class classC = o.getClass();
    if( !classC.isArray() || classC.getComponentType().isPrimitive() ) {
      return getInterfaces( classC );
    }
    Object[] oArray = (Object[]) o;
    int min = oArray.length;
    // An empty array yields an empty result, while a null first element makes the whole result
    // null.
    if( min == 0 ) return new Class[0];
    Class[] res = getCommonInterfaces( oArray[0] );
    if( res == null ) return null;
    for( int i = 1; i < min; i++ ) {
        res = getCommonInterfaces( res, oArray[i] );
    }
    // Counts the surviving entries so the result has no null slots; order follows HashSet
    // iteration, so it is not stable.
    int nonnull = 0;
    for( int i = 0; i < res.length; i++ ) {
      if( res[i] != null ) nonnull++;
    }
    int count = 0;
    Class[] result = new Class[nonnull];
    for( int i = 0; i < res.length; i++ ) {
      if( res[i] == null ) continue;
      result[count] = res[i];
      count++;
    }
    return result;
  }

  /**
   * A null or interface c1 is dropped and the result depends on o alone; an o that contributes
   * nothing (null, Class or all-null array) keeps c1.
   */
  static Class getCommonSuper( Class c1, Object o ) {
    if( c1 == null ) {
      return getCommonSuper( o );
    }
    if( c1.isInterface() ) {
      return getCommonSuper( o );
    }
    Class temp = getCommonSuper( o );
    if( temp == null )
      return c1;
    // Two primitives widen through primitivePriority; a primitive mixed with a reference type
    // gives Object.
    if( c1.isPrimitive() ) {
      if( temp.isPrimitive() ) {
        return primitivePriority( c1, temp );
      }
      // if temp not primitive, primitive don't care
      return Object.class;
    }
    else {// c1 not primitive
      if( temp.isPrimitive() ) {
        return Object.class;
      }
    }
    // Climbs c1 until it accepts temp, e.g. Integer with Double ends at Number; for a
    // non-interface class this stops at Object at the latest.
    while( !c1.isAssignableFrom( temp ) ) {
      c1 = c1.getSuperclass();
    }
    return c1;
  }

  /**
   * Changes i1Array in place and returns it. For an interface entry getSuperclass is null, so an
   * interface that o2 lacks becomes null instead of climbing.
   */
  static Class[] getCommonInterfaces( Class[] i1Array, Object o2 ) {
    if( DEBUG ) System.out.println( "getCommonInterfaces: " + i1Array
                                       + " " + o2 );
    if( o2 == null )
      return i1Array;
    Class c2 = o2.getClass();
    if( !c2.isArray() || c2.getComponentType().isPrimitive() ) {
      for( int i = 0; i < i1Array.length; i++ ) {
        Class ci = i1Array[i];
        while( ci != null && !ci.isInstance( o2 ) ) {
          ci = ci.getSuperclass();
        }
        i1Array[i] = ci;
      }
      return i1Array;
    }

    Object[] oArray = (Object[]) o2;
    // Nested arrays narrow element by element, so only leaf values are tested.
    for( int i = 0; i < oArray.length; i++ ) {
      i1Array = getCommonInterfaces( i1Array, oArray[i] );
    }
    return i1Array;
  }
  
  /**
   * Ranks double over float, long, int, short, char and byte; boolean gives way to any c2. A c1
   * outside these gives Object, and a non-primitive c2 is ignored unless c1 is boolean: (int,
   * Object) gives int but (boolean, Object) gives Object.
   */
  static Class primitivePriority( Class c1, Class c2 ) {
    if( c1 == double.class ) {
      return double.class;
    }
    else if( c1 == float.class ) {
      if( c2 == double.class ) return double.class;
      return float.class;
    }
    else if( c1 == long.class ) {
      if( c2 == double.class ) return double.class;
      if( c2 == float.class ) return float.class;
      return long.class;
    }
    else if( c1 == int.class ) {
      if( c2 == double.class ) return double.class;
      if( c2 == float.class ) return float.class;
      if( c2 == long.class ) return long.class;
      return int.class;
    }
    else if( c1 == short.class ) {
      if( c2 == double.class ) return double.class;
      if( c2 == float.class ) return float.class;
      if( c2 == long.class ) return long.class;
      if( c2 == int.class ) return int.class;
      return short.class;
    }
    else if( c1 == char.class ) {
      if( c2 == double.class ) return double.class;
      if( c2 == float.class ) return float.class;
      if( c2 == long.class ) return long.class;
      if( c2 == int.class ) return int.class;
      if( c2 == short.class ) return short.class;
      return char.class;
    }
    else if( c1 == byte.class ) {
      if( c2 == double.class ) return double.class;
      if( c2 == float.class ) return float.class;
      if( c2 == long.class ) return long.class;
      if( c2 == int.class ) return int.class;
      if( c2 == short.class ) return short.class;
      if( c2 == char.class ) return char.class;
      return byte.class;
    }
    else if( c1 == boolean.class ) {
      if( c2 != boolean.class ) return c2;
      return boolean.class;
    }
    return Object.class;
  }

  /**
   * Collects each interface of c, of its superclasses and of their superinterfaces; the set
   * removes duplicates and leaves the order unspecified.
   */
  static public Class[] getInterfaces( Class c ) {
    HashSet set = new HashSet();
    getInterfaces( set, c );
    Class[] result = new Class[set.size()];
    Iterator it = set.iterator();
    int i = 0;
    while( it.hasNext() ) {
      result[i] = (Class) it.next();
      i++;
    }
    return result;
  }

  /**
   * For an interface c, getSuperclass is null, so the outer loop runs once and only the recursion
   * climbs further.
   */
  static void getInterfaces( HashSet set, Class c ) {
    for( ; c != null; c = c.getSuperclass() ) {
      Class[] interfaces = c.getInterfaces();
      for( int i = 0; i < interfaces.length; i++ ) {
        set.add( interfaces[i] );
        getInterfaces( set, interfaces[i] );
      }
    }
  }

  /**
   * Rebuilds an array bottom up: each child is converted first, then the children's types are
   * merged and stored in a new array of that type and depth.
   */
  public static ArrayClassCast commonClass(Object o) {
    // Level 0 together with the null reference keeps a null child out of the depth check further
    // down.
    if (o == null) return new ArrayClassCast(Object.class,0,null);
    Class c = o.getClass();
    if(!c.isArray()) {
      return new ArrayClassCast(o.getClass(),0,o);
    }
    Class ct = c.getComponentType();
    // A primitive array is always level 1; a deeper primitive array such as int[][] has an array
    // component and recurses.
    if (ct.isPrimitive()) { // only primitives leftover ... multilevel array has objects inside
      return new ArrayClassCast(ct,1,o);
    }
    Object[] oArray = (Object[]) o;
    // Holds each child's rebuilt value at its index; null slots stay null.
    Object[] newObjects = new Object[oArray.length];
    
    // Find common super Class
    int iStart=0;
    // find the first element
    while (iStart<oArray.length) {
      if (oArray[iStart] != null)  break;
      iStart++;
    }
    if (iStart == oArray.length) { // all elements are null 
      // An all-null wrapper array becomes a boolean array of the same length, all false; any other
      // all-null array is returned unchanged at level 1.
      if (oArray.getClass().getComponentType() == JxnPrimitiveWrapper.class) {
        // make primitive
        boolean[] a = new boolean[oArray.length];
        return new ArrayClassCast(boolean.class,1,a);
      } else {
        return new ArrayClassCast(oArray.getClass().getComponentType(),1,oArray);
      }
    }
    ArrayClassCast started = commonClass(oArray[iStart]);
    newObjects[iStart] = started.reference;
    boolean flattened = false;
    boolean fillPrimitive = false;
    
    // given element class, find common super class
    // search for flattening
    Class commonClass = started.type;
    int count = started.level;
    iStart=iStart+1;
    
    while( iStart < oArray.length ) {
      if( oArray[iStart] != null ) {
        ArrayClassCast current = commonClass( oArray[iStart]);
        newObjects[iStart] = current.reference;
        while( !commonClass.isAssignableFrom( current.type ) ) {
          // Differing primitive child types widen and set fillPrimitive, so the children are
          // converted later: int[] and double[] children merge to double.
          if( commonClass.isPrimitive() && current.type.isPrimitive() ) {
            fillPrimitive = true;
            if( commonClass == double.class || current.type == double.class ) {
              commonClass = double.class;
              break;
            }
            else if( commonClass == float.class || current.type == float.class ) {
              commonClass = float.class;
              break;
            }
            else if( commonClass == long.class || current.type == long.class ) {
              commonClass = long.class;
              break;
            }
            else if( commonClass == int.class || current.type == int.class ) {
              commonClass = int.class;
              break;
            }
            else if( commonClass == short.class || current.type == short.class ) {
              commonClass = short.class;
              break;
            }
            else if( commonClass == char.class || current.type == char.class ) {
              commonClass = char.class;
              break;
            }
            else if( commonClass == byte.class || current.type == byte.class ) {
              commonClass = byte.class;
              break;
            }
            else if( commonClass == boolean.class || current.type == boolean.class ) {
              commonClass = boolean.class;
              break;
            }
            else
              commonClass = Object.class;
            fillPrimitive = true;
            break;
          } else if( commonClass.isPrimitive() || current.type.isPrimitive() ) {
            // make Object
            commonClass = Object.class;
            flattened = true;
            fillPrimitive = true;
            break;
          }
          commonClass = commonClass.getSuperclass();
        }
        // differing nesting depth: flatten to a one-dimensional Object array
        if( current.reference != null && count != current.level ) {
          commonClass = Object.class;
          flattened = true;
        }
      }
      iStart=iStart+1;
    }
    int[] sizeArray;
    if (flattened) {
      sizeArray = new int[1];
    } else {
      // One dimension per child level plus the outer one; inner lengths stay 0 because each child
      // replaces its slot below.
      sizeArray = new int[count+1];
    }
    sizeArray[0] = oArray.length;
    // Only direct wrapper elements reach this; the widest getType among the non-null ones decides
    // the primitive array type.
    if (commonClass == JxnPrimitiveWrapper.class) {
      commonClass = null;
      for (int i=0; i<oArray.length;i++) {
        if (newObjects[i]==null) continue;
        if (commonClass == double.class || ((JxnPrimitiveWrapper)oArray[i]).getType() == double.class) {
          commonClass = double.class;
          continue;
        } else if (commonClass == float.class || ((JxnPrimitiveWrapper)oArray[i]).getType() == float.class) {
          commonClass = float.class;
          continue;
        } else if (commonClass == long.class || ((JxnPrimitiveWrapper)oArray[i]).getType() == long.class) {
          commonClass = long.class;
          continue;
        } else if (commonClass == int.class || ((JxnPrimitiveWrapper)oArray[i]).getType() == int.class) {
          commonClass = int.class;
          continue;
        } else if (commonClass == short.class || ((JxnPrimitiveWrapper)oArray[i]).getType() == short.class) {
          commonClass = short.class;
          continue;
        } else if (commonClass == char.class || ((JxnPrimitiveWrapper)oArray[i]).getType() == char.class) {
          commonClass = char.class;
          continue;
        } else if (commonClass == byte.class || ((JxnPrimitiveWrapper)oArray[i]).getType() == byte.class) {
          commonClass = byte.class;
          continue;
        } else if (commonClass == boolean.class || ((JxnPrimitiveWrapper)oArray[i]).getType() == boolean.class) {
          commonClass = boolean.class;
          continue;
        } 
      } 
    
      Object rd = Array.newInstance( commonClass, sizeArray );
      for( int i = 0; i < oArray.length; i++ ) {
        // Null wrapper slots keep the array default, zero or false.
        if( oArray[i] != null ) {
          if( commonClass == double.class )
            Array.setDouble( rd, i, ( (JxnPrimitiveWrapper) oArray[i] ).doubleValue() );
          else if( commonClass == float.class )
            Array.setFloat( rd, i, ( (JxnPrimitiveWrapper) oArray[i] ).floatValue() );
          else if( commonClass == long.class )
            Array.setLong( rd, i, ( (JxnPrimitiveWrapper) oArray[i] ).longValue() );
          else if( commonClass == int.class )
            Array.setInt( rd, i, ( (JxnPrimitiveWrapper) oArray[i] ).intValue() );
          else if( commonClass == short.class )
            Array.setShort( rd, i, ( (JxnPrimitiveWrapper) oArray[i] ).shortValue() );
          else if( commonClass == char.class )
            Array.setChar( rd, i, ( (JxnPrimitiveWrapper) oArray[i] ).charValue() );
          else if( commonClass == byte.class )
            Array.setByte( rd, i, ( (JxnPrimitiveWrapper) oArray[i] ).byteValue() );
          else if( commonClass == boolean.class )
            Array.setBoolean( rd, i, ( (JxnPrimitiveWrapper) oArray[i] ).booleanValue() );
        }
      }    
      return new ArrayClassCast( commonClass, sizeArray.length, rd );
    } 
    // Example: children int[] and double[] make double[2][0], then each child is cast to double[]
    // and stored.
    Object rd = Array.newInstance( commonClass, sizeArray );
    for( int i = 0; i < oArray.length; i++ ) {
      if( newObjects[i] != null ) {
        // Conversion happens only when primitive child types differed; children whose type already
        // matches are stored directly.
        if (commonClass.isPrimitive() && fillPrimitive) {
          Array.set( rd, i, cast( commonClass, newObjects[i] ));
        } else {
          Array.set( rd, i, newObjects[i] );
        }
      }
    }    
    return new ArrayClassCast(commonClass,sizeArray.length,rd);
  }


  /**
   * Sample tree whose rows are a Number[] and two Double[] arrays of different lengths inside an
   * Object[][].
   */
  public static Object testTree(){
    Object[][] test = new Object[3][];
    test[0] = new Number[] { new Double(1.0), new Integer(2) };
    test[1] = new Double[] { new Double(0.5), new Double(1.3), new Double(2.0) };
    test[2] = new Double[] { new Double(0.5) };
    return test;
  }


  /**
   * Sample tree mixing nesting depths, primitive double rows and boxed Integer and Double values;
   * 3. is the double literal 3.0.
   */
  public static Object testTree2() {

    double[] a5 = { 1.0, 5.0 };
    double[] a4 = { 4.0, 3.    };

    Object a0 = new Object[] { a5, a4 };
    Object[] a10 = { new Integer( 2 ), new Integer( 1 ) };
    Double a9 = new Double( 3.1 );
    Double a8 = new Double( 9.5 );
    Object[] a7 = new Object[] { a9, a8 };
    Object[] a6 = new Object[] { a10, a7 };
    Object[] a2 = new Object[] { a0, a6 };
    Object[] a1 = new Object[] { a2, a7 };
    Object[][] a3 = { a1, a10 };
    return new Object[][] { a1, a3 };
  }


  public static Object primitiveTree() {

    // Rectangular 3 by 2 by 1 grid of wrappers, which commonClass turns into a three-level
    // primitive array.
    JxnPrimitiveWrapper[][][] array = new JxnPrimitiveWrapper[3][2][1];
    array[0][0][0] =  new JxnPrimitiveWrapper(5);
    array[0][1][0] =  new JxnPrimitiveWrapper(5); 
    array[1][0][0] =  new JxnPrimitiveWrapper(5);
    array[1][1][0] =  new JxnPrimitiveWrapper(7);
    array[2][0][0] =  new JxnPrimitiveWrapper(1);
    array[2][1][0] =  new JxnPrimitiveWrapper(2);

    return array;
  }
    
    
 public static void main(String[] args) {
    Object[] test = new Object[3];
    test[0] = new int[][] { {1,2}, { 3,4,5} };
    test[2] = new double[][] { {1.0,2.0}, { 3.0,4.0,5.0} };
    int[] temp = new int[3];
    temp[0] = 1;
    temp[1] = 2;
    temp[2] = 3;

    Number num[][] = new Number[3][];
    num[0] = new Number[] { new Double(1.0), new Double(2.0) };
    num[1] = new Double[] { new Double(0.5), new Double(1.3), new Double(2.0) };
    num[2] = new Double[] { new Double(0.5) };

    // Prints the reflection facts getSuperclass relies on: Number[].class.isInstance(Double[]) is
    // true, while Integer[].class.getSuperclass() is Object rather than Number[].
    System.out.println( "num.getClass()    = " + num.getClass() );
    System.out.println( "num.getClass().getComponentType() = " + num.getClass().getComponentType() );
    System.out.println( "num[1].getClass() = " + num[1].getClass() );

    System.out.println( "Number[].class.isInstance( num[1] ) = " +
                        Number[].class.isInstance( num[1] ) );
    System.out.println( "Integer[].class.getSuperclass() = " +
                        Integer[].class.getSuperclass() );
    System.out.println( "Integer[][].class.getComponentType() = " +
                        Integer[][].class.getComponentType() );

    // Replacing row 0 with a two-element array shows that rows of one array may differ in length:
    // prints 2, then 3.
    Integer test2[][] = new Integer[2][3];
    test2[0]= new Integer[] {new Integer(0), new Integer(4)};
    test2[1][0]=new Integer(6);
    System.out.println(test2[0].length);
    System.out.println(test2[1].length);

    // The same check for a primitive int[][], again printing 2 and then 3.
    int test3[][] = new int[2][3];
    test3[0]= new int[] {5, 7};
    test3[1][0]=6;
    System.out.println(test3[0].length);
    System.out.println(test3[1].length);

    System.out.println("------");
    testPrint( testTree2(), 0);
    System.out.println("------");
    // Prints the sample tree's classes before and after the one-level cast.
    testPrint( cast(testTree2()), 0);

  }
  
  /**
   * Prints each class indented two spaces per level. It stops at primitive arrays and skips null
   * elements; o itself must be non-null.
   */
  public static void testPrint(Object o, int ident) {
    for (int i=0;i<ident;i++) System.out.print("  ");
    System.out.println(o.getClass());
    if (o.getClass().isArray() ) { 
      if( o.getClass().getComponentType().isPrimitive() )  return;
      Object[] tmp = (Object[]) o;
      for (int i=0;i<tmp.length;i++) {
        if (tmp[i] == null) continue;
        testPrint(tmp[i],ident+1);  
      }
    }   
    
  }

}
