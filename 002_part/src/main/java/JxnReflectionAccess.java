import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Vector;

/** @hidden This class provides methods for reflectional access of methods and
  * fields of an object.
  */
class JxnReflectionAccess
{  static final boolean DEBUG = false;
   /**
    * Static, so each constructor call sets the debug level for every instance. Nonzero values make
    * findMethod and findConstructor print their lookups.
    */
   static int   iDebug = 0;

   /**
    * Number of calls made when arguments or the receiver are arrays. 0 means not yet fixed, and -1
    * means the lengths disagreed (see updateArrayLength).
    */
   int       arrayLength  = 0;
   boolean   isArrayObject = false;
   /**
    * Where a method is looked for: 1 for a member of a given object or class, 2 once getParamTypes
    * took the class from an argument, -1 for constructors, 0 otherwise. Any value other than 1
    * adds the static method classes to the search.
    */
   int       methodSelect = 0;
   boolean   firstTry     = true;

   /**
    * Overwritten by init, by getField and by each findMethod attempt, so after a search it names
    * the class where the method was found. Error messages rely on that.
    */
   Class methodClass = java.lang.Math.class;

   Vector<Class> itsStaticMethodClassList = null;

   JxnReflectionAccess( int iDebug )
   {  this.iDebug = iDebug; }

   JxnReflectionAccess( int iDebug, Vector<Class> itsStaticMethodClassList )
   {  this.iDebug = iDebug;
      this.itsStaticMethodClassList = itsStaticMethodClassList;
   }

  /** Reflectional access to a field. Calls errorExit if the field does not
    * exist / is not public and className is not empty.
    * @param obj        object whose field is to be accessed
    * @param fld        String containing the identifier of the field
    * @param className  name used in error messages
    * @return the field
    */
   Object getField( Object obj, String fld, String className )
   {  if( JxnWrapper.isClassStatic( obj ))
      {  methodClass = (Class) JxnWrapper.getContent( obj );
         // "class" yields the Class object itself, as the .class literal would.
         if( fld.equals( "class" ))
            return methodClass;

         // Static fields are read with a null instance.
         obj = null;
      }
      else if( !init( obj ))
         errorExit( "getField: attempt to access field " + fld + " on array " + getClassName( obj ));

      // Errors are reported only when className is nonempty; otherwise null is returned silently.
      try
      {  return getField( obj, fld );
      }
      catch( NoSuchFieldException e )
      {  if( className != null && !className.isEmpty() )
            errorExit( "getField: " + className + "." + fld + " field undefined or not public" );
      }
      catch( Exception e )
      { if( className != null && !className.isEmpty() )
           errorExit( "getField: " + e + " for " + className + "." + fld );
      }
      return null;
   }

   Object invokeMethod( Object obj, String method, KmgFormelInterpreter.Parser psr )
   {  return invokeMethod( obj, method, psr, null, true );
   }

   Object invokeMethod( Object obj, String method, Object[] args,
                        boolean errorExit )
   {  return invokeMethod( obj, method, null, args, errorExit );
   }

  /** Reflectional method access, imports pars.getParamValues(). Among otherwise
    * undefined errors, fails in case method is not public, or if obj == null
    * and method is not static.
    * @param obj     object whose method is to be invoked
    * @param method  name of the method, with parameter names enclosed in "()"
    *                (like "sin( PWert )" or "sin( α )", since the parfix / stack
    *                information in pars is used to retrieve parameter values).
    * @param pars    Parser containing values of fun names of the parameters
    * @param args    Object[] of parameter values (@hidden JxnUnroll allowed)
    * @param forceErrorExit  true to call errorExit on failure, false to
    *                return null silently (except for KmgFormelException)
    * @return the return value of the method
    */
   Object invokeMethod( Object obj, String method, KmgFormelInterpreter.Parser pars,
                        Object[] args, boolean forceErrorExit )
   {  String name = method.trim();

      methodClass = null;
      if( obj != null )
      {  // we do not yet know whether we have a method or a field
         // A name given on an object is first tried as a field. The method search below runs only
         // if that lookup throws.
         methodSelect = 1;
         if( JxnWrapper.isClassStatic( obj ))
         {  methodClass = (Class) JxnWrapper.getContent( obj );

            if( method.equals( "class" ))
               return methodClass;

            obj = null; // static access: no object instance
         }
         else
            init( obj );
         try
         {  return getField( obj, name );
         }
         catch( Exception e ){}
      }

      if( args == null )
      {  if( pars == null )
            errorExit( "invokeMethod: unexpected error ( psr == null )" );
         // For method text like "sin( α )" the values come from the parser, not from args.
         args = pars.getParamValues( name );
      }

      // Built before getArrayMask replaces unrolled arguments, so messages still show the
      // JxnUnroll arguments as given.
      String signature  = signature( args );
      int    nArgs      = args.length;
      int[]  arraySigns = new int[ nArgs ];
      // Each plain array argument gets its own bit, counted from the last argument. For (double[],
      // int, int[]) the signs are {2, 0, 1} and arrayAll is 4. A negative result means a JxnUnroll
      // was present.
      int    arrayAll   = getArrayMask( arraySigns, args );
      boolean anyUnroll     = arrayAll < 0;

      if( anyUnroll )
        arrayAll = -arrayAll;

      // Must follow getArrayMask, which replaces JxnUnroll arguments by their unrolled values.
      // This call also unwraps JxnPrimitiveWrapper values in args.
      Class[] pTypes = getParamTypes( args );

      // Order matters, since findMethod returns the first class that has a match.
      Vector classes = new Vector(4);
      if( isArrayObject ) // methods of the array components as Object
         classes.add( java.lang.Object.class );
      if( methodClass != null ) // class of obj, its components or the static class
         classes.add( methodClass );
      if( methodSelect != 1 ) // also search the static method classes
      {  for( int i = 0; i < itsStaticMethodClassList.size(); i++ )
         {  Class cls = itsStaticMethodClassList.get( i );
            if( ! cls.equals( methodClass )) // do not test methodClass twice
               classes.add( cls );
         }
         classes.add( JxnUtilities.class );
         classes.add( java.lang.Math.class );
      }

      // Only affects the layout of debug output.
      firstTry = true;
      Method meth = null;
      // With unrolled arguments the plain signature is skipped, and they are always applied
      // element-wise.
      if( !anyUnroll )
         meth = findMethod( classes, name, pTypes, args );

      int    nPars   = 0;
      int[]  parPars = new int[ nArgs ];

      if( meth == null )
      {  int arrayLengthSave  = arrayLength;
         Class[] parComponentTypes = new Class[ nArgs ];

         // comb is a bit set of the array arguments to iterate over. With arrayAll 4 it tries bit
         // 1 (the last array argument), then bit 2, then both. Unrolled arguments (negative signs)
         // are iterated in every combination, so comb 0 is tried only when they exist. Without
         // them, comb 0 would be the plain call already tried above.
         for( int comb = anyUnroll ? 0 : 1; comb < arrayAll; comb++ )
         {  arrayLength    = arrayLengthSave;
            for( int i2 = 0; i2 < nArgs; i2++ )
               parComponentTypes[ i2 ] = pTypes[ i2 ];
            nPars = getArrayPositions( comb, arraySigns, parComponentTypes, args, parPars );

            // 0 means no array was selected or the lengths disagreed.
            if( nPars > 0 )
               if((meth = findMethod( classes, name, parComponentTypes, args )) != null )
                  break;
         }
      }

      if( meth == null )
      {  if( forceErrorExit )
         {  String from = "identifier ";
            if( methodSelect == 1 )
            {  String className = "";
               if( obj != null )
                  className = getClassName( obj );
               else
                  className = methodClass.getName();

               from = className + ".";
            }
            errorExit( "invokeMethod: " + from + name + signature + " undefined, wrong number of parameters or not public" );
         }
         return null;
      }
      else if( !Modifier.isStatic( meth.getModifiers() ) && obj == null )
      {  if( forceErrorExit )
            errorExit( "invokeMethod: non-static method " + name + "() called on null object" );
         return null;
      }

      Object meRE = null;

      // A method found on Object is called once on the array itself, not per component.
      if( methodClass == Object.class )
        isArrayObject = false;

      try
      {  if( nPars == 0 && !isArrayObject )
         {  meth = trySetAccessible( meth );

            meRE = meth.invoke( obj, args );

            // meth.invoke boxes primitive returns. For versions above 1 the wrapper keeps the
            // primitive type.
            if( KmgFormelInterpreter.getVersion() > 1 && meRE != null
                                 && meth.getReturnType().isPrimitive() )
               meRE = new JxnPrimitiveWrapper( meRE );
         }
         else
         {  Object[] params = new Object[ nArgs ];
            for( int i2 = 0; i2 < nArgs; i2++ )
               params[ i2 ] = args[ i2 ];

            Class returnType = meth.getReturnType();
            // A primitive return type gives a primitive array, and Array.set unboxes each result
            // into it. For void, the result is the value of the last call.
            if( ! returnType.equals( Void.TYPE ))
               meRE = Array.newInstance( returnType, arrayLength );

            Class[] parTypes = meth.getParameterTypes();

            // One call per element. Positions not listed in parPars keep the same value in every
            // call.
            for( int i1 = 0; i1 < arrayLength; i1++ )
            {  setArrayParams( i1, nPars, parPars, arraySigns, parTypes, args, params );

               meth = trySetAccessible( meth );

               if( isArrayObject )
                  if( returnType.equals( Void.TYPE ))
                     meRE = meth.invoke( Array.get( obj, i1 ), params );
                  else
                     Array.set( meRE, i1, meth.invoke( Array.get( obj, i1 ), params ));
               else
                  if( returnType.equals( Void.TYPE ))
                     meRE = meth.invoke( cloneInstance( obj ), params );
                  else
                     Array.set( meRE, i1, meth.invoke( cloneInstance( obj ), params ));
            }
            meRE = ArrayClassCast.cast( meRE );
         }
      }
      catch ( Exception e )
      {  if( forceErrorExit || getOrigin( e ) instanceof KmgFormelException )
            errorExit( e, methodClass.getName() + "." + name + signature + ": "
                           + getOrigin( e ));
         return null;
      }
      return meRE;
   }

  /** Sets the parameters at the array positions parPars for the call number i1:
    * the i1-th component, or an array of the i1-th components of its unrolled items.
    */
   static void setArrayParams( int i1, int nPars, int[] parPars, int[] arraySigns,
                               Class[] parTypes, Object[] args, Object[] params )
   {  for( int i2 = 0; i2 < nPars; i2++ )
         if( arraySigns[ parPars[ i2 ]] != -2 )
         {  Object subPar = Array.get( args[ parPars[ i2 ]], i1 );

            // Elements are unwrapped so that the method receives plain values.
            if( subPar instanceof JxnPrimitiveWrapper )
               subPar = ((JxnPrimitiveWrapper) subPar).getValue();

            params[ parPars[ i2 ]] = subPar;
         }
         else
         {  int len = Array.getLength( args[ parPars[ i2 ]] );
            // Sign -2 means the argument is an Object[] holding JxnUnroll items. A new array of
            // the formal component type is built for each call. It takes element i1 from each
            // unrolled item and copies the other items unchanged.
            Object newArr = Array.newInstance( parTypes[ parPars[ i2 ]].getComponentType(), len );
            for( int i3 = 0; i3 < len; i3++ )
            {  Object arg = Array.get( args[ parPars[ i2 ]], i3 );
               if( arg instanceof JxnUnroll )
                  Array.set( newArr, i3, Array.get( ((JxnUnroll) arg).unroll(), i1 ));
               else if( arg instanceof JxnPrimitiveWrapper )
                  Array.set( newArr, i3, ((JxnPrimitiveWrapper) arg).getValue());
               else
                  Array.set( newArr, i3, arg );
            }
            params[ parPars[ i2 ]] = newArr;
         }
   }

   static Method trySetAccessible( Method meth )
   {  try
      {  if( meth.trySetAccessible() )
            return meth;
      }
      catch( SecurityException e ){}
      // failure is ignored; the method is then invoked without access override,
      // through the same method of a public superclass or interface (a method of a
      // non-public JDK class, e.g. java.util.Arrays$ArrayList.size(), is refused since Java 9)
      Vector<Class> types = new Vector<Class>();
      types.add( meth.getDeclaringClass() );
      // Breadth-first over the declaring class, then its superclasses and interfaces. The list
      // grows while it is being read and ends when no supertypes are left. If no public type in an
      // exported package declares the method, the original meth is returned.
      for( int i = 0; i < types.size(); i++ )
      {  Class c = types.get( i );
         if( Modifier.isPublic( c.getModifiers()) && c.getModule().isExported( c.getPackageName() ))
            try
            {  return c.getMethod( meth.getName(), meth.getParameterTypes() );
            }
            catch( NoSuchMethodException e ){}
         if( c.getSuperclass() != null )
            types.add( c.getSuperclass() );
         types.addAll( java.util.Arrays.asList( c.getInterfaces() ));
      }
      return meth;
   }

   /** Reflectional constructor access */
   Object newInstance( Class itsMainClass, String clName, Object[] args )
   {  methodSelect = -1;

      String signature  = signature( args );
      int    nArgs      = args.length;
      int[]  arraySigns = new int[ nArgs ];
      int    arrayAll   = getArrayMask( arraySigns, args );
      boolean anyUnroll = arrayAll < 0;

      if( anyUnroll )
        arrayAll = -arrayAll;

      Class[] pTypes = getParamTypes( args );
      Constructor c    = null;
      if( ! anyUnroll )
        c = findConstructor ( itsMainClass, pTypes, args );

      int    nPars   = 0;
      int[]  parPars = new int[ nArgs ];

      if( c == null )
      {  Class[] parComponentTypes = new Class[ nArgs ];

         for( int comb = anyUnroll ? 0 : 1; comb < arrayAll; comb++ )
         {  arrayLength = 0;
            for( int i2 = 0; i2 < nArgs; i2++ )
               parComponentTypes[ i2 ] = pTypes[ i2 ];

            nPars = getArrayPositions( comb, arraySigns, parComponentTypes, args, parPars );

            if( nPars > 0 )
               if((c = findConstructor( itsMainClass, parComponentTypes, args )) != null )
                  break;
         }
      }

      if( c == null )
         errorExit( "newInstance: constructor " + clName + signature + " undefined, wrong number of parameters or not public" );

      Object meRE = null;
      try
      {  if( nPars == 0 )
            meRE = c.newInstance( args );
         else
         {  Object[] params = new Object[ nArgs ];
            for( int i2 = 0; i2 < nArgs; i2++ )
               params[ i2 ] = args[ i2 ];

            // One new instance per element, collected in an array of itsMainClass.
            meRE = Array.newInstance( itsMainClass, arrayLength );
            Class[] parTypes = c.getParameterTypes();
            for( int i1 = 0; i1 < arrayLength; i1++ )
            {  setArrayParams( i1, nPars, parPars, arraySigns, parTypes, args, params );

               Array.set( meRE, i1, c.newInstance( params ));
            }
         }
      }
      catch( Exception e ){ errorExit( e, clName + ".<init>: " + getOrigin( e )); }

      return meRE;
   }

  /** Searches method specified by name, pTypes in all classes from classes, and
    * returns first success.
    */
   Method findMethod( Vector<Class> classes, String name, Class[] pTypes, Object[] args )
   {  Method meth = null;
      for( int cl = 0; cl < classes.size(); cl++ )
      {  methodClass = classes.elementAt( cl );

         if(( meth = findMethod( methodClass, name, pTypes, args )) != null )
            return meth;
      }
      return null;
   }

  /** Returns {known available method with name close to pars} else null
    * @param c      a class that is the scope for the search
    * @param name   the name of the sought method
    * @param pTypes Class[] of actual parameter types (i.e. ranks <= array of primitives)
    * @return       a method whose name is name and which has best matching parameter types
    */
   Method findMethod( Class<?> c, String name, Class[] pTypes, Object[] args )
   {  Method meth = null;
      if (c == null)
         return null;

      try
      {  meth = c.getMethod( name, pTypes );
         if( ! firstTry && iDebug != 0 )
         {  System.out.println( "findMethod: " + c + "#" + name + formatParameterList( pTypes, args ));
            System.out.println( "findMethod: 0=" + JxnParamTypeMatch.formatMethod( meth ));
         }
      }
      catch( NoSuchMethodException e_exn )
      {
         if( iDebug != 0 )
         {  if( firstTry )
               System.out.println();
            System.out.println( "findMethod: " + c + "#" + name + formatParameterList( pTypes, args ));
         }
         // Once a lookup has failed, later exact hits are logged as well.
         firstTry = false;
      }

      if( meth == null )
      {  Method bestMeth   = null;
         JxnParamTypeMatch bestParams = null;
         Method[] meths = c.getMethods();

         for( int i = 0; i < meths.length; i++ )
            if( name.equals( meths[i].getName()))
            {  Class[] pMTypes = meths[i].getParameterTypes();

               // Only methods with the same number of parameters compete, and
               // JxnParamTypeMatch.betterThan picks the best.
               if( pMTypes.length == pTypes.length )
               {  JxnParamTypeMatch paramTypes = new JxnParamTypeMatch( pMTypes, pTypes, args );

                  if( paramTypes.betterThan( bestParams, meths[ i ], bestMeth, iDebug ))
                  {  bestParams = paramTypes;
                     bestMeth   = meths[ i ];
                     if( iDebug != 0 )
                        bestParams.printMatch( bestMeth, true );
                  }
               }
            }
         meth = bestMeth;

         // Converts args in place to the chosen method's parameter types, so that invoke receives
         // matching values.
         if( meth != null )
           castParamValues( meth.getParameterTypes(), pTypes, args );
      }
      return meth;
   }

  /** Returns the constructor of itsMainClass best matching pTypes, args else null
    * @param itsMainClass class whose constructor is sought
    * @param pTypes Class[] of actual parameter types
    * @param args   the actual parameters
    * @return the best matching constructor
    */
   Constructor findConstructor( Class<?> itsMainClass, Class[] pTypes, Object[] args )
   {  try
      {  return itsMainClass.getConstructor( pTypes ); }
      catch( NoSuchMethodException e_exn ){}

      if( iDebug != 0 )
      {  System.out.println();
         System.out.println( "findConstructor: " + itsMainClass + formatParameterList( pTypes, args ));
      }
      Constructor bestConstr  = null;
      JxnParamTypeMatch bestParams = null;
      Constructor[] constrs = itsMainClass.getConstructors();

      for( int i = 0; i < constrs.length; i++ )
      {  Class[] cTypes = constrs[i].getParameterTypes();
         if( cTypes.length != pTypes.length )
            continue;

         JxnParamTypeMatch paramTypes = new JxnParamTypeMatch( cTypes, pTypes, args );

         if( paramTypes.betterThan( bestParams, constrs[ i ], bestConstr, iDebug ))
         {  bestParams = paramTypes;
            bestConstr = constrs[ i ];
            if( iDebug != 0 )
               bestParams.printMatch( bestConstr, true );
         }
      }

      if( bestConstr == null )
         return null;

      castParamValues( bestConstr.getParameterTypes(), pTypes, args );
      return bestConstr;
   }

  /** Returns a formatted list of the parameter types and classes
    * @param pTypes Class[] containing formal parameters of the method
    * @param args the (actual) parameters of the method
    * @return a formatted list of the parameter types and classes
    */
   static String formatParameterList( Class[] pTypes, Object[] args )
   {  String pString = null;
      if(  args == null )
         return "()";

      int nArg = args.length;

      if( nArg == 0 )
         return "()";
      pString = "( " + formatParameter( pTypes[ 0 ], args[ 0 ]);
      for( int i = 1; i < nArg; i++ )
          pString += ", " + formatParameter( pTypes[ i ], args[ i ]);

      pString += " )";
      return pString;
   }

  /** Returns a formatted parameter type
    * @param pType Class of a single formal parameter of the method
    * @param arg   the (actual) parameter of the method
    * @return a formatted parameter type
    */
   static String formatParameter( Class pType, Object arg )
   {  String pString = getClassName( pType );
      pString = removePrefix( pString, "java.lang.Class:" );
      pString = removePrefix( pString, "Class:" );

      pString += KmgStaticUtilities.format( ":" + arg );

      return pString;
   }

   static String removePrefix( String pString, String prefix )
   {  if( pString.startsWith( prefix ))
         pString = pString.substring( prefix.length());

      return pString;
   }

   /**
    * Changes args in place. Null arguments and those whose type already equals the formal type are
    * left alone. A String formal gets the string form, and an array becomes a String[] of element
    * strings. A primitive or wrapper formal gets JxnPrimitiveWrapper.castTo, but an array passed
    * to such a formal is left unchanged.
    */
   static void castParamValues( Class[] mTypes, Class[] pTypes, Object[] args )
   {  for( int i = 0; i < mTypes.length; i++ )
         if( ! mTypes[i].equals( pTypes[ i ]) && args[ i ] != null )
         {  if( mTypes[i].equals( String.class ))
            {  if( ! args[ i ].getClass().isArray())
                  args[i] = ""+args[i];
               else
               {  int len = Array.getLength( args[i] );
                  String[] sArray = new String[ len ];
                  for( int j = 0; j < len; j++ )
                     sArray[j] = ""+Array.get( args[i], j );
                  args[i] = sArray;
               }
            }
            else if( isPrimitiveOrJavaWrapper( mTypes[i] ))
               if( !args[ i ].getClass().isArray())
                  args[i] = JxnPrimitiveWrapper.castTo( args[i], mTypes[i] );
         }
   }

   /**
    * Sets methodClass to the class of fObj, or to its component type for an array, in which case
    * arrayLength is recorded too. Returns false only for arrays of primitives.
    */
   boolean init( Object fObj )
   {  methodClass = fObj.getClass();

      if( methodClass.isArray())
      {  isArrayObject = true;
         arrayLength   = Array.getLength( fObj );
         methodClass   = methodClass.getComponentType();

         if( methodClass.isPrimitive()) // because getField does not work on
            return false;               //    routine for array of primitives
      }
      return true;
   }

   /**
    * Reads the field from methodClass as set by init. For an array receiver it returns an array of
    * that field from each component; for example, three objects with an int field give an int[3].
    */
   Object getField( Object fObj, String fld ) throws Exception
   {  Field ifeld = methodClass.getField( fld );

      if( ! isArrayObject )
      {  if( KmgFormelInterpreter.getVersion() > 1 && ifeld.getType().isPrimitive() )
            return new JxnPrimitiveWrapper( ifeld.get( fObj ));
         else
            return ifeld.get( fObj );
      }

      Object result = Array.newInstance( ifeld.getType(), arrayLength );
      for( int i = 0; i < arrayLength; i++ )
         Array.set( result, i, ifeld.get( Array.get( fObj, i )));

      return result;
   }

   Class[] getParamTypes( Object[] args )
   {  int nArgs  = args.length;
      Class[] parTypes = new Class[ nArgs ];

      for( int i = 0; i < nArgs; i++ )
      {  if( args[ i ] == null )
            parTypes[ i ] = null;
         else if( args[ i ] instanceof JxnPrimitiveWrapper )
         {  JxnPrimitiveWrapper wrapper = (JxnPrimitiveWrapper) args[ i ];
            // The wrapper's type is used instead of the value's class so that primitive parameters
            // can match. args keeps the plain value.
            parTypes[ i ] = wrapper.getType();
            args[ i ] = wrapper.getValue();
         }
         else
            parTypes[ i ] = args[ i ].getClass();

         // Only the first argument whose component type is neither primitive nor a Java wrapper
         // chooses methodClass.
         if( methodSelect == 0 )
         {  Class klax = getComponentType( parTypes[ i ]);
            if( ! isPrimitiveOrJavaWrapper( klax ))
            {  methodSelect = 2;
               methodClass = klax;
            }
         }
      }

     return parTypes;
   }

   /**
    * Assigns signs: one bit per plain array argument, -1 for a JxnUnroll that unrolls to an array,
    * -2 for an Object[] containing JxnUnroll items, and 0 otherwise, including null. Returns the
    * next unused bit, negated if any JxnUnroll was seen. JxnUnroll arguments are replaced in args
    * by their unrolled value.
    */
   int getArrayMask( int[] signs, Object[] args )
   {  int bit = 1;
      boolean incompleteInitializer = false;
      for( int i = args.length - 1; i >= 0; i-- )
      {  signs[ i ] = 0;
         if( args[ i ]  == null )
            continue;

         if( args[ i ] instanceof JxnUnroll )
         {  args[ i ] = ((JxnUnroll) args[ i ]).unroll();
            if( args[ i ] != null )
            {  incompleteInitializer = true;

               if( args[ i ].getClass().isArray())
                  signs[ i ] = -1;
            }
         }
         else
         {  if( args[ i ] instanceof Object[] )
            {  Object[] clax = (Object[]) args[ i ];
               for( int j = 0; j < clax.length; j++ )
                  if( clax[ j ] instanceof JxnUnroll )
                  {  incompleteInitializer = true;
                     signs[ i ] = -2;
                     break;
                  }
               if( signs[ i ] == -2 )
                  continue;
            }
            if( args[ i ].getClass().isArray())
            {  signs[ i ] = bit;
               bit = bit << 1;
            }
         }
      }

      return incompleteInitializer ? -bit : bit;
   }

   /**
    * For the combination comb, collects in parPars the positions to iterate, replaces their types
    * with the component type and fixes arrayLength. Returns the number of positions, or 0 when
    * lengths differ.
    */
   int getArrayPositions( int comb, int[] signs, Class[] parTypes, Object[] args,
                          int[] parPars )
   {  int nArgs  = args.length;
      int nPar   = 0;
      for( int j = 0; j < nArgs; j++ )
      {  if( parTypes[ j ] != null && parTypes[ j ].isArray() &&
             ( signs[ j ] < 0 || ( signs[ j ] & comb ) != 0 ))
         {  int len = Array.getLength( args[ j ]);
            if( signs[ j ] != -2 )
            {  updateArrayLength( len );
               if( arrayLength < 0 ) // incompatible array lengths
                  return 0;
               else
                  parTypes[ j ] = parTypes[ j ].getComponentType();
            }
            else
            {  // here the type of an array with unrolled Object components must be determined
               Object[] objs = (Object[]) args[ j ];
               // The element type comes from the first item. An unrolled item contributes its
               // component type, boxed if primitive.
               Class objClass = objs[ 0 ].getClass();
               if( objs[ 0 ] instanceof JxnUnroll )
               {  objClass = ((JxnUnroll) objs[ 0 ]).unroll().getClass();
                  if( objClass.isArray() )
                     objClass = objClass.getComponentType();

                  if( objClass.isPrimitive() )
                     objClass = getWrapper( objClass );
               }

               // The one-element array only serves to obtain the array class of objClass.
               Object objVt = Array.newInstance( objClass, 1 );
               parTypes[ j ] = objVt.getClass();

               for( int i = 0; i < objs.length; i++ )
                    if( objs[ i ] instanceof JxnUnroll )
                    {  Object unr = ((JxnUnroll) objs[ i ]).unroll();
                       if( unr.getClass().isArray())
                       {  updateArrayLength( Array.getLength( unr ));
                          if( arrayLength < 0 ) // incompatible array lengths
                             return 0;
                       }
                    }
            }

            parPars[ nPar ++ ] = j;
         }
      }
      return nPar;
   }

   /**
    * 0 means unset, so the first length is taken. A different later length gives -1, which then
    * stays -1. Lengths 3 then 3 keep 3; lengths 3 then 4 give -1.
    */
   void updateArrayLength( int len )
   {  if( arrayLength == len )
         return;

      if( arrayLength == 0 )
         arrayLength = len;
      else
         arrayLength = -1;
   }

   /**
    * Non-primitive types, and void, come back unchanged.
    */
   static Class getWrapper( Class primType )
   {  if( primType == Double.TYPE )
         return Double.class;
      if( primType == Float.TYPE )
         return Float.class;
      if( primType == Long.TYPE )
         return Long.class;
      if( primType == Integer.TYPE )
         return Integer.class;
      if( primType == Short.TYPE )
         return Short.class;
      if( primType == Byte.TYPE )
         return Byte.class;
      if( primType == Character.TYPE )
         return Character.class;
      if( primType == Boolean.TYPE )
         return Boolean.class;

      return primType;
   }

  /** Prints data within the signature of a method
    * @param args Object array of actual method parameters
    * @return string in the form "( ... )"
    */
   static String signature( Object[] args )
   {  if( args == null )
         return "()";

      int nArg = args.length;

      if( nArg == 0 )
         return "()";

      String signature = "( " + getClassName( args[ 0 ]);
      for( int i = 1; i < nArg; i++ )
          signature += ", " + getClassName( args[ i ]);

      signature += " )";
      return signature;
   }

  /** Dumps an object and two parameter arrays to System.out */
   public static void dump( String from, Object obj, Object[] array1, Object[] array2 )
   {  int len1 = array1.length, len2 = array2.length;
      System.out.println();
      System.out.println( "dump (from " + from + "): " );
      // When both arrays are the same, obj is printed and then array1 alone. Otherwise both arrays
      // are printed side by side, up to the shorter length.
      if( array2 == array1 )
      {  if( obj == null )
            System.out.println( ".  null" );
         else if( obj instanceof Object[] ) // a primitive array is printed below
         {  Object[] obja = (Object[]) obj;
            int len = obja.length;
            System.out.println( ".  " + obj.getClass().getComponentType() + "[" + len + "]" );

            for( int i = 0; i < len; i++ )
               if( obja[ i ] == null )
                  System.out.println( i + "  null" );
               else
                  System.out.println( i + "  " + obja[ i ].getClass() + ": " + obja[ i ] );
         }
         else
            System.out.println( ".  " + obj.getClass() + ": " + obj );

         System.out.println( ".  " + array1.getClass().getComponentType() + "[" + len1 + "]" );
      }
      else
         System.out.println( ".  " + array1.getClass().getComponentType() + "[" + len1 + "] - " + array2.getClass().getComponentType() + "[" + len2 + "]" );

      int len = Math.min( len1, len2 );
      for( int i = 0; i < len; i++ )
         if( array1[ i ] == null )
            System.out.println( i + "  null" );
         else if( array2 == array1 )
            System.out.println( i + "  " + array1[ i ].getClass() + ": " + array1[ i ] );
         else
            System.out.println( i + "  " + array1[ i ].getClass() + ": " + array1[ i ]
                             + " - " + array2[ i ].getClass() + ": " + array2[ i ] );
   }

   static boolean isPrimitiveOrJavaWrapper( Object obj )
   {  return KmgFormelInterpreter.isPrimitiveOrJavaWrapper( obj );
   }

   static Class getComponentType( Object obj )
   {  return KmgFormelInterpreter.getComponentType( obj );
   }

   /**
    * A JxnUnroll is shown with a prefix and the class of its unrolled value.
    */
   static String getClassName( Object obj )
   {  if( ! (obj instanceof JxnUnroll ))
         return KmgFormelInterpreter.getClassName( obj );
      else
      {  JxnUnroll unr = (JxnUnroll) obj;
         return "JxnUnroll:" + KmgFormelInterpreter.getClassName( unr.unroll());
      }
   }

   static void errorExit( String msg )
   {  KmgFormelInterpreter.errorExit( msg );
   }

   static void errorExit( Exception exn, String msg )
   {  KmgFormelInterpreter.errorExit( exn, msg );
   }

   static Throwable getOrigin( Throwable exn )
   {  return KmgFormelInterpreter.getOrigin( exn );
   }

   static Object cloneInstance( Object obj )
   {  return KmgFormelInterpreter.cloneInstance( obj );
   }
}
