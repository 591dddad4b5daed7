/*
 * Interprets a small line-based BASIC-style script held as one string. The constructor turns the
 * text into a char buffer that ends in a line break and a NUL, and fills a keyword table once for
 * all instances. Run resets the IF, FOR and GOSUB stacks and records label positions, then reads a
 * token and dispatches a statement handler in a loop until the buffer ends, END is met or an error
 * is thrown. get_token is the scanner that handlers read through, and putback steps back one
 * token, so tok, token and token_type describe the latest token while the index prog carries the
 * position between handlers. Expressions go through get_exp and the level1 to level7 chain into
 * primitive and arith, working on ScriptDouble values; variables are either 26 letter slots or
 * @name@ references resolved through LookupVar. Some statements post dialogs to the UI thread and
 * hand them data through static fields.
 */
package BellaTra;

import Interface.CBEntry;
import Interface.DoubleEntry;
import Interface.FlatMenu;
import Interface.JTDLEntry;
import Interface.Timers;

import JalroDex.JTimerDoc;
import JalroDex.JTimerDocList;

import GalvoDor.BellaTraGalvoDor;

import android.os.AsyncTask;

import java.util.Calendar;


/**
 * Holds all interpreter state for one script: the text buffer, read position, current token,
 * letter variables, label table and the three control stacks. Only the keyword table and the s_
 * and m_jtd fields are static and shared between instances.
 */
public class BellaTraScript{
   /**
    * Last code passed to serror; Run sets it back to 0 before each run.
    */
   int   ErrorCode;
   /**
    * itos and ftos count the used slots, so each is also the next free index; gtos points at the
    * top stored return, because gpush increments before it stores.
    */
   int   itos,   /* index into IF stack */
         ftos,   /* index into FOR stack */
         gtos;   /* index into GOSUB stack */
   /**
    * Because gpush increments gtos before storing, slot 0 is never written and at most 24 return
    * positions fit, at indices 1 to 24.
    */
   int[] gstack;            /* GOSUB return stack */
   /**
    * Start index of the script; Run starts here and find_bol never moves below it.
    */
   int   p_buf;             /* points to start of program buffer */
   
   /**
    * Slots for the letter variables A to Z at indices 0 to 25; only the first letter of a name
    * picks the slot, case-insensitively, so "count", "C" and "c" share slot 2.
    */
   double[]      variables;       /* 26 user variable */
   /**
    * Entries are pushed by exec_if and popped by exec_else or exec_endif.
    */
   IF_STACK[]    istack;          /* stack for IF statement */
   /**
    * Entries are pushed by exec_for and by a NEXT that loops again, and popped by next.
    */
   FOR_STACK[]   fstack;          /* stack for FOR loop */
   /**
    * Filled by scan_labels before execution; a slot whose name is null is free.
    */
   LABEL[]       label_table;     /* storage for program labels */
   
   /**
    * Text of the last token; putback moves prog back by its length, so the text must equal the
    * characters consumed.
    */
   String token;
   /**
    * Created by the first constructor call and reused by every later instance;
    * table_command_length is the number of entries actually filled.
    */
   static COMMANDS[] table=null;
   static int    table_command_length;
   /**
    * token_type holds one of the token-type constants, DELIMITER to QUOTE, while tok holds a
    * command code from look_up, or 0 when the word is no keyword.
    */
   int    token_type;
   int    tok;
   /**
    * Read position into prog_buf, moved by get_token, putback, find_eol, find_bol and by the GOTO,
    * GOSUB, RETURN and NEXT handlers.
    */
   int    prog; // index into program buffer
   
   
   /**
    * Characters of st; its final NUL is the sentinel that every scanning loop tests to stop.
    */
   char[] prog_buf;
   String szBufferPointer;
   boolean Debug;
   
   /**
    * Script text with the appended line end and NUL; GetDebugInfo slices it with prog_buf indices,
    * which match because prog_buf is built from this same string.
    */
   String st;
   
   /**
    * These statics carry the variable and menu data that display_object and display_single_object
    * hand to Runnables and TimerBackgroundReader. They are shared by all instances and read when
    * the UI code runs, not when it is posted.
    */
   private static BellaTraVariable s_jev;
   private static String         s_varText,
                                 s_galvoDor;
   private static int            s_varType;
   private static int            s_textCount;
   private TimerBackgroundReader m_tbr;
   private static int            s_TimeInputType,
                                 s_TimerID;
   private static JTimerDocList  s_jtdl;
   private static JTimerDoc      m_jtd;
   
   /**
    * PROG_SIZE is used in Run as the limit on position changes per run, not as a buffer size;
    * FOR_NEST, IF_NEST and SUB_NEST size the three stacks.
    */
   static final int NUM_LAB = 100;
   static final int PROG_SIZE = 10000;
   static final int LAB_LEN = 20;
   static final int FOR_NEST = 10;
   static final int IF_NEST = FOR_NEST;
   static final int SUB_NEST = 25; // gosub nested 25 levels
   
   /**
    * Two code sets share these values: DELIMITER, VARIABLE, NUMBER, COMMAND, STRING and QUOTE are
    * token types compared with token_type, while the rest are command codes compared with tok, so
    * PRINT and DELIMITER can both be 1 without clashing.
    */
   static final int DELIMITER=1;
   static final int PRINT=1;
   static final int VARIABLE=2;
   static final int INPUT=2;
   static final int NUMBER=3;
   static final int IF=3;
   static final int COMMAND=4;
   static final int THEN=4;
   static final int STRING=5;
   static final int FOR=5;
   static final int QUOTE=6;
   static final int NEXT=6;
   static final int TO=7;
   static final int GOTO=8;
   static final int EOL=9;
   static final int PROGRAM_FINISHED=10;
   static final int GOSUB=11;
   static final int RETURN=12;
   static final int REM=13;
   static final int END=14;
   static final int AND=15;
   static final int OR=16;
   static final int NOT=17;
   static final int EQUAL=18;
   static final int LOWER =19;
   static final int GREATER =20;
   static final int LE=21;
   static final int GE=22;
   static final int NOTEQUAL=23;
   static final int ENDIF=24;
   static final int ELSE=25;
   static final int BLABEL=26;
   static final int PICTURECHANGE=27;
   static final int OPEN=28;
   static final int CLOSE=29;
   static final int OUTPUT=30;
   static final int PICTURE_ELEMENT=31;
   static final int PLOT_ELEMENT=32;
   static final int EVENTLIST_ELEMENT=33;
   static final int ALARMLIST_ELEMENT = 34;
   static final int ALARMRESET = 35;
   static final int REPORT_ELEMENT=36;
   static final int DIAL=37;
   static final int HANGUP=38;
   static final int ISDIALED=39;
   static final int TIME=40;
   static final int BTRUE=41;
   static final int BFALSE=42;
   static final int HOUR=43;
   static final int MINUTE=44;
   static final int SECOND=45;
   static final int YEAR=46;
   static final int MONTH=47;
   static final int DAY=48;
   static final int WDAY=49;
   static final int YDAY=50;
   static final int CSVREPORT_ELEMENT = 51;
   static final int LASTCALL = 52;
   static final int NEXTCALL = 53;
   static final int DISPLAYOBJECT = 54;
   static final int DISPLAYSINGLEOBJECT = 55;
   static final int SMTPALLOW = 56;
   static final int ISSMTPALLOWED = 57;
   static final int SPAWN = 58;
   static final int SENDEMAIL = 59;
   static final int SENDGROUPEMAIL = 60;
   static final int LASTCOMMAND = 61;
   boolean doCheckVariable;
   /**
    * The script's own variable, reachable in scripts as R, RES or RESULT; when it is null, Run
    * does nothing and change_picture returns false.
    */
   BellaTraVariable jev;
   BellaTraVarList jevl;
   BellaTraCanvas jec;
   JPixelEntry jPix;
   
   /**
    * Codes raised through serror and turned into text by GetError; they run without gaps from 0 to
    * BS_ERROR_UNKNOWN_TYPE, which GetError uses as its upper bound.
    */
   static final int BS_ERROR_OK=0;
   static final int BS_ERROR_SYNTAX_ERROR=1;
   static final int BS_ERROR_UNBALANCED_PARANTHESES=2;
   static final int BS_ERROR_NO_EXPRESSION_PRESENT=3;
   static final int BS_ERROR_EQUALS_SIGN_EXPECTED=4;
   static final int BS_ERROR_NOT_A_VARIABLE=5;
   static final int BS_ERROR_LABEL_TABEL_FULL=6;
   static final int BS_ERROR_DUPLICATE_LABEL=7;
   static final int BS_ERROR_UNDEFINED_LABEL=8;
   static final int BS_ERROR_THEN_EXPECTED=9;
   static final int BS_ERROR_TO_EXPECTED=10;
   static final int BS_ERROR_TOO_MANY_NESTED_FOR_LOOPS=11;
   static final int BS_ERROR_NEXT_WITHOUT_FOR=12;
   static final int BS_ERROR_TOO_MANY_NESTED_GOSUBS=13;
   static final int BS_ERROR_RETURN_WITHOUT_GOSUB=14;
   static final int BS_ERROR_ILLEGAL_OPERATOR=15;
   static final int BS_ERROR_CAN_ONLY_ASSIGN_TO_OUTPUT_VARIABLE=16;
   static final int BS_ERROR_TOO_MANY_NESTED_IFS=17;
   static final int BS_ERROR_ELSE_ENDIF_WITHOUT_IF=18;
   static final int BS_ERROR_ELSE_ENDIF_EXPECTED=19;
   static final int BS_ERROR_PICTURE_DOESNOT_EXIST=20;
   static final int BS_ERROR_UNBALANCED_QUOTES=21;
   static final int BS_ERROR_COMMA_EXPECTED=22;
   static final int BS_ERROR_COMMA_OR_COLON_EXPECTED=23;
   static final int BS_ERROR_CONTROL_VARIABLE_EXPECTED=24;
   static final int BS_ERROR_PLOT_DOESNOT_EXIST=25;
   static final int BS_ERROR_EVENT_DOESNOT_EXIST=26;
   static final int BS_ERROR_REPORT_DOESNOT_EXIST=27;
   static final int BS_ERROR_LOCATION_DOESNOT_EXIST=28;
   static final int BS_ERROR_INTERACTIVE_NOTSUPPORTED=29;
   static final int BS_ERROR_CSVREPORT_DOESNOT_EXIST = 30;
   static final int BS_ERROR_ALARM_DOESNOT_EXIST = 31;
   static final int BS_ERROR_CODE_HANG = 32;
   static final int BS_ERROR_UNKNOWN_TYPE = 33;

   
   /**
    * Stores the collaborators, allocates the fixed-size stacks and prepares the buffer; position
    * and error state are also reset at the start of each Run.
    */
   public BellaTraScript(JPixelEntry Pix,BellaTraCanvas jc, BellaTraVariable jv, BellaTraVarList lv, String ScriptBuffer){
      
      jev=jv;
      jevl=lv;
      jec=jc;
      jPix=Pix;
      
      variables=new double[26];
      label_table = new LABEL[NUM_LAB];
      fstack = new FOR_STACK[FOR_NEST];
      istack = new IF_STACK[IF_NEST];
      gstack=new int[SUB_NEST];
      
      st=ScriptBuffer;
      p_buf=0;
      prog=0;  
      Debug=false;
      ErrorCode=0;
      
      /*
       * We need a line end and a NULL at the end: the expression parser reads the token after the
       * last value, which must not be the empty end token.
       */
      st+="\r\n\0";
      // The char array is taken after the terminator is appended, so a script without a final line
      // break still ends in an EOL token before the NUL.
      prog_buf=st.toCharArray();
      
      // Each case pairs one keyword with its code; REM and END get two spellings each, so the 8
      // codes 1 to 8 plus the 50 codes 11 to 60 plus the two extras fill 60 of the 61 slots.
      if(table==null){
         table = new COMMANDS[LASTCOMMAND];  
         int fill=0;
         // Codes 0, EOL and PROGRAM_FINISHED have no case, so look_up can never return them; this
         // keeps 0 free to mean "not a keyword".
         for(int i=0;i<LASTCOMMAND;i++){
            switch(i){
            case PRINT : 
               table[fill++]=new COMMANDS("print",i);
               break;
            case INPUT : 
               table[fill++]=new COMMANDS("input",i);
               break;
            case IF:
               table[fill++]=new COMMANDS("if",i);
               break;
            case THEN:
               table[fill++]=new COMMANDS("then",i);
               break;
            case FOR:
               table[fill++]=new COMMANDS("for",i);
               break;
            case NEXT:
               table[fill++]=new COMMANDS("next",i);
               break;
            case TO:
               table[fill++]=new COMMANDS("to",i);
               break;
            case GOTO:
               table[fill++]=new COMMANDS("goto",i);
               break;
            case GOSUB:
               table[fill++]=new COMMANDS("gosub",i);
               break;
            case RETURN:
               table[fill++]=new COMMANDS("return",i);
               break;
            case REM:
               table[fill++]=new COMMANDS("rem",i);
               table[fill++]=new COMMANDS("remark",i);
               break;
            case END:
               table[fill++]=new COMMANDS("",i); // allow for blank lines 
               table[fill++]=new COMMANDS("end",i);
               break;
            case AND:
               table[fill++]=new COMMANDS("and",i);
               break;
            case OR:
               table[fill++]=new COMMANDS("or",i);
               break;
            case NOT:
               table[fill++]=new COMMANDS("not",i);
               break;
            case EQUAL:
               table[fill++]=new COMMANDS("=",i);
               break;
            case LOWER:   
               table[fill++]=new COMMANDS("<",i);
               break;
            case GREATER:   
               table[fill++]=new COMMANDS(">",i);
               break;
            case LE:
               table[fill++]=new COMMANDS("<=",i);
               break;
            case GE:
               table[fill++]=new COMMANDS(">=",i);
               break;
            case NOTEQUAL:
               table[fill++]=new COMMANDS("<>",i);
               break;
            case ENDIF:
               table[fill++]=new COMMANDS("endif",i);
               break;
            case ELSE:
               table[fill++]=new COMMANDS("else",i);
               break;
            case BLABEL:
               table[fill++]=new COMMANDS("label",i);
               break;
            case PICTURECHANGE:
               table[fill++]=new COMMANDS("picturechange",i);
               break;
            case OPEN:
               table[fill++]=new COMMANDS("open",i);
               break;
            case CLOSE:
               table[fill++]=new COMMANDS("close",i);
               break;
            case OUTPUT:
               table[fill++]=new COMMANDS("output",i);
               break;
            case PICTURE_ELEMENT:
               table[fill++]=new COMMANDS("picture",i);
               break;
            case REPORT_ELEMENT:
               table[fill++]=new COMMANDS("report",i);
               break;
            case DIAL:
               table[fill++]=new COMMANDS("dial",i);
               break;
            case HANGUP:
               table[fill++]=new COMMANDS("hangup",i);
               break;
            case ISDIALED:
               table[fill++]=new COMMANDS("isdialed",i);
               break;
            case EVENTLIST_ELEMENT:
               table[fill++]=new COMMANDS("eventlist",i);
               break;
            case ALARMLIST_ELEMENT:
               table[fill++]=new COMMANDS("alarmlist",i);
               break;
            case ALARMRESET:
               table[fill++]=new COMMANDS("alarmreset",i);
               break;
            case PLOT_ELEMENT:
               table[fill++]=new COMMANDS("plot",i);
               break;
            case TIME:
               table[fill++]=new COMMANDS("time",i);
               break;
            case BTRUE:
               table[fill++]=new COMMANDS("true",i);                                    
               break;
            case BFALSE:
               table[fill++]=new COMMANDS("false",i);
               break;
            case HOUR:
               table[fill++]=new COMMANDS("hour",i);
               break;
            case MINUTE:
               table[fill++]=new COMMANDS("minute",i);
               break;
            case SECOND:
               table[fill++]=new COMMANDS("second",i);
               break;
            case YEAR:
               table[fill++]=new COMMANDS("year",i);
               break;
            case MONTH:
               table[fill++]=new COMMANDS("month",i);
               break;
            case DAY:
               table[fill++]=new COMMANDS("day",i);
               break;
            case WDAY:
               table[fill++]=new COMMANDS("wday",i);
               break;
            case YDAY:
               table[fill++]=new COMMANDS("yday",i);
               break;
            case CSVREPORT_ELEMENT:
               table[fill++] = new COMMANDS("csvreport",i);
               break;
            case LASTCALL:
               table[fill++] = new COMMANDS("getlastcall", i);
               break;
            case NEXTCALL:
               table[fill++] = new COMMANDS("getnextcall",i); 
               break;
            case DISPLAYOBJECT:
               table[fill++] = new COMMANDS("displayobject", i);
               break;
            case DISPLAYSINGLEOBJECT:
               table[fill++] = new COMMANDS("displaysingleobject",i);
               break;
            case SMTPALLOW:
               table[fill++] = new COMMANDS("smtpallow",i);
               break;
            case ISSMTPALLOWED:
               table[fill++] = new COMMANDS("issmtpallowed",i);
               break;
            case SPAWN:
               table[fill++] = new COMMANDS("spawn", i);
               break;
            case SENDEMAIL:
               table[fill++] = new COMMANDS("sendemail", i);
               break;
            case SENDGROUPEMAIL:
               table[fill++] = new COMMANDS("sendgroupemail", i);
               break;
            }
         }
         // look_up scans only this many entries, so the unfilled last slot is never read.
         table_command_length=fill;
      }
      
      
   }  
   
   /**
    * Codes below 0 or above BS_ERROR_UNKNOWN_TYPE are clamped to it first, so GetError(-1) and
    * GetError(40) both give "unknown TYPE"; BS_ERROR_OK gives the empty text.
    */
   String GetError(int ecode)
   {
      int e=(ecode<0)?BS_ERROR_UNKNOWN_TYPE:(ecode>BS_ERROR_UNKNOWN_TYPE)?BS_ERROR_UNKNOWN_TYPE:ecode;
      
      switch(e)
      {
       case BS_ERROR_OK:
	      return("");
       case BS_ERROR_SYNTAX_ERROR:
	      return("syntax error");
       case BS_ERROR_UNBALANCED_PARANTHESES:
	      return("unbalanced parantheses");
       case BS_ERROR_NO_EXPRESSION_PRESENT:
	      return("no expression present");
       case BS_ERROR_EQUALS_SIGN_EXPECTED:
	      return("equals sign expected");
       case BS_ERROR_NOT_A_VARIABLE:
	      return("not a variable");
       case BS_ERROR_LABEL_TABEL_FULL:
	      return("label tabel full");
       case BS_ERROR_DUPLICATE_LABEL:
	      return("duplicate label");
       case BS_ERROR_UNDEFINED_LABEL:
	      return("undefined label");
       case BS_ERROR_THEN_EXPECTED:
	      return("THEN expected");
       case BS_ERROR_TO_EXPECTED:
	      return("TO expected");
       case BS_ERROR_TOO_MANY_NESTED_FOR_LOOPS:
	      return("too many nested for loops");
       case BS_ERROR_NEXT_WITHOUT_FOR:
	      return("NEXT without FOR");
       case BS_ERROR_TOO_MANY_NESTED_GOSUBS:
	      return("too many nested GOSUBs");
       case BS_ERROR_RETURN_WITHOUT_GOSUB:
	      return("RETURN without GOSUB");
       case BS_ERROR_ILLEGAL_OPERATOR:
	      return("illegal operator");
       case BS_ERROR_CAN_ONLY_ASSIGN_TO_OUTPUT_VARIABLE:
	      return("can only assign to output variable");
       case BS_ERROR_TOO_MANY_NESTED_IFS:
	      return("too many nested IFs");
       case BS_ERROR_ELSE_ENDIF_WITHOUT_IF:
	      return("ELSE/ENDIF without IF");
       case BS_ERROR_ELSE_ENDIF_EXPECTED:
	      return("ELSE/ENDIF expected");
       case BS_ERROR_PICTURE_DOESNOT_EXIST:
       return("Picture doesn't exist");
       case BS_ERROR_UNBALANCED_QUOTES:
       return("unbalanced quotes");
       case BS_ERROR_COMMA_EXPECTED:
       return("comma expected");
       case BS_ERROR_COMMA_OR_COLON_EXPECTED:
       return("comma or colon expected");
       case BS_ERROR_CONTROL_VARIABLE_EXPECTED:
       return("control variable expected");
       case BS_ERROR_PLOT_DOESNOT_EXIST:
	      return("Plot doesn't exist");
       case BS_ERROR_EVENT_DOESNOT_EXIST:
	      return("Eventlist doesn't exist");
       case BS_ERROR_REPORT_DOESNOT_EXIST:
	      return("Report doesn't exist");
       case BS_ERROR_LOCATION_DOESNOT_EXIST:
	      return("Location doesn't exist");
       case BS_ERROR_INTERACTIVE_NOTSUPPORTED:
	      return("NOT supported as function");
       case BS_ERROR_CSVREPORT_DOESNOT_EXIST:
	      return("CSV Report doesn't exist");
       case BS_ERROR_ALARM_DOESNOT_EXIST:
	      return("Alarmlist doesn't exist");
       case BS_ERROR_CODE_HANG:
	      return("Infinite loop");
       default:
	      return("unknown TYPE");
      }
    }
   

   /**
    * Runs the script from the top once; the position, stacks and error code are reset on entry, so
    * the same instance can be run again.
    */
   public void Run(){

      try{
         if(jev!=null){
            prog=p_buf;
            ftos=0;
            gtos=0;
            itos=0;
            ErrorCode=0;
            // Labels are collected before any statement runs so that a GOTO or GOSUB can jump
            // forward to a label not yet reached.
            scan_labels();
            int LoopCount=0;
            int LineCount=0;
            int oldProg=0;
            // Hang guard: a pass that leaves prog where it was counts towards 500 in a row, and a
            // pass that moves it counts towards PROG_SIZE in the whole run. A loop of 5 statements
            // repeated 2000 times, with each line end read as its own pass, reaches 10000 and
            // stops with BS_ERROR_CODE_HANG.
            do{
               if(prog==oldProg){
                  if((++LoopCount)==500){
                     serror(BS_ERROR_CODE_HANG);
                  }
               }else{
                  oldProg=prog;
                  LoopCount=0;
                  if((++LineCount)==PROG_SIZE){
                     serror(BS_ERROR_CODE_HANG);
                  }
               }
               token_type = get_token();
               
               // A statement that starts with a variable name is an assignment; the name is put
               // back so assignment can read it again itself.
               if(token_type==VARIABLE){
                  putback();
                  assignment();
               }else
                  switch(tok){
                   case INPUT:
                     input();
                     break;
                   case PRINT:
                     print();
                     break;
                   case IF:
                      exec_if();
                      break;
                   case ELSE:
                      exec_else();
                      break;
                   case ENDIF:
                      exec_endif();
                      break;
                   case FOR:
                      exec_for();
                      break;
                   case NEXT:
                      next();
                      break;
                   case REM:
                      remark();
                      break;
                   // END leaves the stacks as they are; the next Run resets them.
                   case END:
                      return;
                   case GOTO:
                      exec_goto();
                      break;
                   case GOSUB:
                      gosub();
                      break;
                   case RETURN:
                      greturn();
                      break;
                   case BLABEL:
                      // The label name is read and dropped here, because its position was already
                      // stored by scan_labels.
                      get_token(); /* throw away labels */
                      break;
                   case PICTURECHANGE:
                      picture_change();
                      break;
                   case OPEN:
                      open_element();
                      break;
                   case CLOSE:
                      close_element();
                      break;
                   case OUTPUT:
                      plot_element();
                      break;
                   case DIAL:
                      dial_location();
                      break;
                   case HANGUP:
                      hangup_location();
                      break;
                   case ALARMRESET:
                      alarm_reset();
                      break;
                   case DISPLAYOBJECT:
                      display_object();
                      break;
                   case DISPLAYSINGLEOBJECT:
                      display_single_object();
                      break;
                   case SMTPALLOW:
                      smtp_allow();
                      break;
                   case SENDEMAIL:
                      sendemail();
                      break;
                   case SENDGROUPEMAIL:
                      sendgroupemail();
                      break;
                   case SPAWN:
                      spawn();
                      break;
               }
            } while(tok!= PROGRAM_FINISHED);
         }
      } catch(ScriptErrorException e){
         // Prints the error text and the whole line around prog, which is still inside the failing
         // statement.
         System.out.println(GetError(e.getError()));
         System.out.println(GetDebugInfo());
      } catch(Exception e){
         // Other exceptions, such as a NumberFormatException from parsing a number token, print
         // only their message.
         System.out.println(e.getMessage());
      }
      
   }

   /**
    * Maps a name, already stripped of its @ marks, to a BellaTraVariable, or null when jevl has no
    * match.
    */
   BellaTraVariable LookupVar(String szName){
      String szTmp=szName;

      

      // R, RES and RESULT in any case refer to the script's own variable and are never looked up
      // in the list.
      if(szName.compareToIgnoreCase("R")==0
         ||szName.compareToIgnoreCase("RES")==0
         ||szName.compareToIgnoreCase("RESULT")==0)
        return jev;

      // When the name contains the character with code 183, only the part after its first
      // occurrence is used for the list lookup.
      int dotindex=szName.indexOf((char) 183);
      if(dotindex!=-1){
         szTmp=szName.substring(dotindex+1,szName.length());
      }

      return jevl.find(szTmp);
   }
   
   /**
    * Same rules as find_vars, but with a FailCode array the error code is written to FailCode[0]
    * and 0.0 is returned instead of throwing; with null it throws through serror.
    */
   double GetVarValue(String szVar, int[] FailCode)
   {
      double result = 0.0;
      int result_variable_index=0;
      
      if(FailCode!=null)
         FailCode[0]=BS_ERROR_OK;
      if (!isalpha(szVar.charAt(0)) && szVar.charAt(0)!='@')
	   {
         if(FailCode==null)
            serror(BS_ERROR_NOT_A_VARIABLE);
         else
            FailCode[0]=BS_ERROR_NOT_A_VARIABLE;
	   }
      else
      {
         if(szVar.charAt(0)=='@')
         {
            // The token keeps both @ marks, so "@Temp@" becomes "Temp"; inner names shorter than
            // two characters are rejected.
            String szTmp=szVar.substring(1,szVar.length()-1);
            if(szTmp.length()<2)
            {
               if(FailCode==null)
                  serror(BS_ERROR_NOT_A_VARIABLE);
               else
                  FailCode[0]=BS_ERROR_NOT_A_VARIABLE;
            }
            else
            {
               BellaTraVariable pFindVar = LookupVar(szTmp);
               if(pFindVar!=null)
                  result=pFindVar.getVarValue();
               else
               {
                  if(FailCode==null)
                     serror(BS_ERROR_NOT_A_VARIABLE);
                  else
                     FailCode[0]=BS_ERROR_NOT_A_VARIABLE;
               }
            }
         }
         else
         {
            // First letter only, upper-cased: "count" gives 'C' - 'A' = 2.
            String a=szVar.substring(0,1).toUpperCase();
            result_variable_index=a.charAt(0)-'A';
            result=variables[result_variable_index];
         }
      }
      return(result);
   }
   
   /**
    * Writes a value with the same naming rules as GetVarValue; @ variables go through userset,
    * letters straight into the slot, and a bad name always throws.
    */
   void SetVarValue(String szVar, double NewValue)
   {
      int result_variable_index=0;
      
      if (!isalpha(szVar.charAt(0)) && szVar.charAt(0)!='@')
	   {
         serror(BS_ERROR_NOT_A_VARIABLE);
	   }
      else
      {
         if(szVar.charAt(0)=='@')
         {
            String szTmp=szVar.substring(1,szVar.length()-1);
            if(szTmp.length()<2)
            {
               serror(BS_ERROR_NOT_A_VARIABLE);
            }
            else
            {
               BellaTraVariable pFindVar = LookupVar(szTmp);
               if(pFindVar!=null)
                  pFindVar.userset(NewValue);
               else
               {
                  serror(BS_ERROR_NOT_A_VARIABLE);
               }
            }
         }
         else
         {
            String a=szVar.substring(0,1).toUpperCase();
            result_variable_index=a.charAt(0)-'A';
            variables[result_variable_index]=NewValue;
         }
      }
   }
   
   
   
   /*
    * Allows the use of @ style variables
    */
   void assignment()
   {
      ScriptDouble value = new ScriptDouble();
      int var;


      /* Get the variable to assign to. */
     get_token();
     // The first token must be a letter name or an @name@ reference; numbers or delimiters at the
     // start give BS_ERROR_NOT_A_VARIABLE.
     if (!isalpha(this.token.charAt(0)) && this.token.charAt(0)!='@')
	      serror(BS_ERROR_NOT_A_VARIABLE);
     else
     {
        if(this.token.charAt(0)=='@')
        {
           String szTmp=token.substring(1,token.length()-1);
           if(szTmp.length()<2)
           {
              serror(BS_ERROR_NOT_A_VARIABLE);
           }
           else
           {
              BellaTraVariable pFindVar = LookupVar(szTmp);
              if(pFindVar!=null)
              {
                 // The @ path only checks that the next token starts with '=', while the letter
                 // path below needs tok to be EQUAL, that is a token that is exactly "=".
                 get_token();
                 if (this.token.charAt(0)!='=')
                       serror(BS_ERROR_EQUALS_SIGN_EXPECTED);
                 else
                 {
                   get_exp(value); /* get value to assign */
                   pFindVar.userset(value.get());
                 }
              }
              else
              {
                 serror(BS_ERROR_NOT_A_VARIABLE);
              }
           }
        }
        else
        {   
           // For "total = 5" the slot is T, index 19, and the expression after the '=' is stored
           // there.
           String a=token.substring(0,1).toUpperCase();
           var = a.charAt(0)-'A';
   
           get_token();
           if(tok!=EQUAL)
              serror(BS_ERROR_EQUALS_SIGN_EXPECTED);
           else
           {
	           get_exp(value); /* get value to assign */
	           variables[var] = value.get();
           }
        }
     }
   }
   
   /**
    * Skips the rest of the line including its line end, so the next token comes from the next
    * line.
    */
   void remark()
   {
      find_eol();
   }
   
   /**
    * Builds the output text in szText from quoted strings and expression values separated by ';'
    * or ','; ';' pads to the next multiple of 8 characters, ',' adds nothing.
    */
   void print()
   {
      ScriptDouble answer = new ScriptDouble();
      int len = 0;
      int spaces;
      char last_delim=(char)0;
      String szText="";
      
      do
	   { 
         get_token();
         // A line end, the end of the program or a comment ends the list, so a trailing separator
         // such as "print 1;" is allowed.
         if (tok==EOL || tok==PROGRAM_FINISHED || tok==REM)
	      	break;
         // The quote token holds the text without its quote marks; the token read after it must be
         // the separator.
         if (token_type==QUOTE)
         { // is string
	      	szText+=token;
            len += token.length();
	      	get_token();
         }else
         { // is expression
	      	// The first token of the expression is put back for get_exp; get_exp puts back the
	      	// token after the expression, so the get_token below reads that separator.
	      	putback();
	      	get_exp(answer);
            get_token();
            String szAnswer=""+answer.get();
	      	szText+=szAnswer;
	      	len += szAnswer.length();
         }
         last_delim = this.token.charAt(0);
         if (this.token.charAt(0) ==';')
	      {
            // With 5 characters written, 8 - 5 = 3 spaces bring len to 8; at exactly 8 characters
            // a full 8 spaces are added, giving 16.
            spaces = 8 - (len % 8);
	      	len += spaces;
	      	while(spaces>0)
            {
               szText+=" ";
               spaces--;
            }
	      } else if (this.token.charAt(0)!=',' && tok!=EOL && tok!=PROGRAM_FINISHED && tok!=REM){
	      		serror(BS_ERROR_SYNTAX_ERROR);
	      }
          
      } while (this.token.charAt(0) ==';' || this.token.charAt(0) ==',');
      if (tok!=EOL && tok!=PROGRAM_FINISHED && tok!=REM)
         serror(BS_ERROR_COMMA_OR_COLON_EXPECTED);

   }
   
   /**
    * Records every "label name" found as the first token of a line, storing the position right
    * after the name; only the first token of each line is examined, the rest is skipped with
    * find_eol.
    */
   void scan_labels()
   {
      int temp;
      
      this.label_init();
      // The scan moves prog through the whole buffer, so the start is saved and restored at the
      // end.
      temp = this.prog; /* save current location */
      get_token();
      // label_init has just emptied the table, so a label on the first line can go straight into
      // slot 0 without a duplicate check.
      if (tok==BLABEL){
         get_token();
         label_table[0].name=this.token;
         // The stored position is right after the label name, so a jump to "label top" continues
         // with the token that follows "top", normally the line end.
         label_table[0].loc=this.prog;
      }
      // When the first token was already the line end, it has been consumed, and find_eol would
      // skip the whole next line.
      if(tok!=EOL)
         find_eol();
      do {
         get_token();
         if(tok==BLABEL){
            get_token();
            // serror throws on -1 and -2, so the stores below only happen with a free index.
            int addr=get_next_label(this.token);
            if(addr==-1 || addr==-2)
            {
               if(addr==-1)
                  serror(BS_ERROR_LABEL_TABEL_FULL);
               else
                  serror(BS_ERROR_DUPLICATE_LABEL);
            }
	         label_table[addr].name=this.token;
            label_table[addr].loc=this.prog;
         }
         if(tok!=EOL) 
            find_eol();
      }while(tok!=PROGRAM_FINISHED);
      this.prog=temp; /* restore original location */
   }
   
   void find_eol()
   {
      // Stops on the NUL without passing it, so a later get_token still sees the end of the
      // program.
      while(this.prog_buf[this.prog]!='\n' && this.prog_buf[this.prog]!='\0')
         ++this.prog;
      if(this.prog_buf[this.prog]!='\0') 
         ++this.prog;
   }
   
   void find_bol()
   {
      // Walks back to the start of the line that holds prog, or to p_buf on the first line.
      while(prog_buf[prog]!='\n' && prog!=p_buf)
         --prog;
      if(prog!=p_buf)
         ++prog;
   }
   
   /*
    * Return index of next free position in label array.
    * A -1 is return if the array is full.
    * A -2 is return if the label is a duplicate.
    */
   int get_next_label(String s){
      int t;
      // Slots are filled from index 0 upwards, so the first null name ends the search; later slots
      // are never compared.
      for(t=0; t<NUM_LAB; ++t)
      {
         if(label_table[t].name==null)
          return t;
         if(label_table[t].name.compareToIgnoreCase(s)==0) // label is not unique.
          return -2; // Duplicate labels
      }
      return -1; // Array if full.
   }
   /*
    * Find location of given label. A -1 is returned if
    * label is not found; otherwise the position of the
    * label is returned.
    */
   int find_label(String s){
      // Case-insensitive, so "GOTO Loop" finds a label written as "LOOP".
      for(int t=0; t<NUM_LAB; ++t)
      if(label_table[t].name!=null && label_table[t].name.compareToIgnoreCase(s)==0) 
         return label_table[t].loc;
      return -1; /* error condition */
   }
   
   /*
    * Execute a goto statement.
    */
   void exec_goto(){
      int loc;
      get_token();
      // The next token is the label name; jumping sets prog just past that name on the target
      // line.
      loc = find_label(this.token);
      if(loc==-1) /* -1 indicates that the label is not found */
         serror(BS_ERROR_UNDEFINED_LABEL); /* label not defined */
      else
         this.prog=loc; /* start program running at that loc */
   }
   
   
   /*  
    * Initialize the array that holds the labels.
    * By convention, a null label indicates that
    * array position is unused.
    */
   void label_init()
   {
      int t;
      // Every slot is replaced, so labels from an earlier Run on this instance are dropped.
      for(t=0; t<NUM_LAB; ++t) 
         label_table[t]=new LABEL();
   }

   /*
    * Execute an IF statement. 
    */
   void exec_if()
   {
      IF_STACK i=new IF_STACK();
      ScriptDouble cond=new ScriptDouble();
	
      // The whole condition is one expression, for example "a > 3" in "if a > 3 then".
      get_exp(cond); /* get left expression */

      // Any nonzero value counts as true.
      i.cond= (cond.get()!=0);
      // The entry is pushed in both branches; it is popped by exec_else on the true path, or by
      // the ENDIF that ends the block.
      ipush(i); /* push on the IF stack */
	
      // On the true path execution continues right after THEN, and the statements up to ELSE or
      // ENDIF run normally.
      if(i.cond)
      { // is true so process target of IF
	      get_token();
	      if(tok!=THEN) 
            serror(BS_ERROR_THEN_EXPECTED);
      }else
      { 
         // find ELSE or ENDIF and continue from there
         while(tok!=ENDIF && tok!=ELSE && tok!=PROGRAM_FINISHED)
	         get_token();
         // The skip loop above tests tok before reading, so it first sees the token that get_exp
         // put back, normally THEN. It stops at the first ELSE or ENDIF token it meets, with no
         // count of nested IFs. Stopping at ELSE leaves the entry for the later ENDIF; stopping at
         // ENDIF pops it here, because that ENDIF token is already consumed.
         if(tok==PROGRAM_FINISHED)
	         serror(BS_ERROR_ELSE_ENDIF_EXPECTED);
         else
            if(tok==ENDIF)
               exec_endif(); // process an ENDIF immediately
      }        
   }
   
   
   /*
    * Execute an ELSE statement. 
    */
   void exec_else(){
      // Only reached on the true path, because on the false path exec_if consumed the ELSE token
      // itself. The pop here stands in for the ENDIF, which the loop below consumes so that it is
      // never executed.
      IF_STACK i=ipop();
	
      if(i.cond) { /* is true, so find ENDIF */
	      do {
	         get_token();
	         if(tok==PROGRAM_FINISHED) 
               serror(BS_ERROR_ELSE_ENDIF_EXPECTED);
         }while(tok!=ENDIF);
      }
   }
   
   /*
    * Execute an ENDIF statement. 
    */
   void exec_endif(){
	   ipop();
   }
   
   /*
    * Push if stack.
    */
   void ipush(IF_STACK i){
      // itos is the next free slot, so at most IF_NEST, that is 10, IFs can be open at once.
      if(itos>=IF_NEST)
         serror(BS_ERROR_TOO_MANY_NESTED_IFS); /* nesting too deep */
      istack[itos]=i;
      ++itos;
   }
   
   /*
    * Pop if stack.
    */
   IF_STACK ipop(){
      // Decremented first, so a pop on an empty stack leaves itos at -1 and serror throws before
      // the array is read.
      itos--;
      if(itos<0) 
         serror(BS_ERROR_ELSE_ENDIF_WITHOUT_IF);
      return istack[itos];
   }
   
   
   /*
    * Execute a FOR loop.
    */
   void exec_for(){
      // Runs "for v = start to target": the first letter of v picks the slot, the start value is
      // stored there, and the loop state is pushed only when the body can run at least once.
      FOR_STACK i=new FOR_STACK();
      ScriptDouble value=new ScriptDouble();
      ScriptDouble temp=new ScriptDouble();
	
      get_token(); /* read the control variable */
      // Only letter variables can control a loop; an @name@ reference is rejected here.
      if(!isalpha(this.token.charAt(0))) 
      {
         serror(BS_ERROR_CONTROL_VARIABLE_EXPECTED); /* not a variable */
      }
      else{
	      // Same first-letter rule as the other letter variables: "for index = ..." uses slot I,
	      // 8.
	      i.var = this.token.substring(0,1).toUpperCase().charAt(0)-'A';
	
	      get_token(); /* read the equals sign */
	      if(this.token.charAt(0)!='=') 
            serror(BS_ERROR_EQUALS_SIGN_EXPECTED);
	      else{
	         get_exp(value); /* get initial value */
	         variables[i.var] = value.get();
				
	         get_token();
	         if(tok!=TO) 
               serror(BS_ERROR_TO_EXPECTED); /*read and discard the TO */
	
	         temp.set(i.target);
	         get_exp(temp); /* get target value */
	         i.target = temp.get();
	
	         /* if loop can execute at least once, push info on stack */
	         if(i.target>=variables[i.var]) {
		         // get_exp put back the token after the target, normally the line end, so NEXT
		         // jumps back to just before it and the body starts on the next line.
		         i.loc=this.prog;
		         fpush(i);
	         } else{ /* otherwise, skip loop code altogether */
		         while(tok!=NEXT && tok!=PROGRAM_FINISHED) get_token();
		         // The skip loop consumes the first NEXT token it meets, so next never runs for
		         // this loop and nothing is popped.
		         return;
	         }
         }  
      }
   }
   
   
   /*
    * Execute a NEXT statement.
    */
   void next(){
      // For "for i = 1 to 3" the body runs with i equal to 1, 2 and 3; the third NEXT raises i to
      // 4, which is above 3, so the entry stays popped, execution goes on after NEXT, and i stays
      // 4.
      FOR_STACK i = fpop(); /* read the loop info */
	
      variables[i.var]++; /* increment control variable */
	
      if(variables[i.var]>i.target){
      /* do nothing, loop is done */
      } else {/* otherwise, continue looping */
         fpush(i); /* push the info back on the stack */
         this.prog = i.loc;
      }
   }
   
   void fpush(FOR_STACK i){
      // ftos counts the used slots, allowing FOR_NEST, that is 10, nested loops.
      if(ftos>=FOR_NEST) 
         serror(BS_ERROR_TOO_MANY_NESTED_FOR_LOOPS);
      fstack[ftos]=i;
      ++ftos;
   }
   
   FOR_STACK fpop(){
      // Decremented first, so a NEXT with an empty stack makes ftos -1 and serror throws before
      // the array is read.
      ftos--;
      if(ftos<0) 
         serror(BS_ERROR_NEXT_WITHOUT_FOR);
      return fstack[ftos];

   }
   
   void alarm_reset()
   {
      jevl.resetAlarms();
   }
   
   /**
    * Expects a quoted picture name; the switch itself is done by change_picture.
    */
   void picture_change()
   {
      if(get_token()!=QUOTE)
         serror(BS_ERROR_SYNTAX_ERROR);
      else
      {
         if(!change_picture(this.token))
            serror(BS_ERROR_PICTURE_DOESNOT_EXIST);
      }
   }
   
   
   /**
    * Reads an element kind keyword followed by a quoted name, as in open picture "Main"; the kinds
    * map to 0 for picture, 1 for plot, 2 for eventlist and 3 for alarmlist.
    */
   void open_element()
   {
      int Type=-1;
      if(get_token()==COMMAND)
      {
         switch(look_up(token))
         {
          case PICTURE_ELEMENT:
            Type=0;
            break;
          case PLOT_ELEMENT:
            Type=1;
            break;
          case EVENTLIST_ELEMENT:
            Type=2;
            break;
          case ALARMLIST_ELEMENT:
            Type = 3;
            break;
          default:
            break;
         }
      }
      // serror throws, so the name is only read once a valid kind was found.
      if(Type==-1)
         serror(BS_ERROR_SYNTAX_ERROR);
      if(get_token()!=QUOTE)
         serror(BS_ERROR_SYNTAX_ERROR);
      else
      {
         int No=-1;
         switch(Type)
         {
          // A picture is opened by switching to it; the other kinds are only looked up, and a -1
          // result reports the missing element.
          case 0:
            if(!change_picture(this.token))
               serror(BS_ERROR_PICTURE_DOESNOT_EXIST);
            break;
          case 1:
            No=find_plot(this.token);
            if(No==-1)
               serror(BS_ERROR_PLOT_DOESNOT_EXIST);
            break;
          case 2:
            No=find_event(this.token);
            if(No==-1)
               serror(BS_ERROR_EVENT_DOESNOT_EXIST);
            break;
          case 3:
            No = find_alarm(this.token);
            if (No == -1)
               serror(BS_ERROR_ALARM_DOESNOT_EXIST);
            break;
        }
      }
   }
   
   /**
    * Same syntax and kind codes as open_element, but a picture is only checked for existence
    * through the document list, and nothing is switched.
    */
   void close_element()
   {
      int Type=-1;
      if(get_token()==COMMAND)
      {
         switch(look_up(token))
         {
          case PICTURE_ELEMENT:
            Type=0;
            break;
          case PLOT_ELEMENT:
            Type=1;
            break;
          case EVENTLIST_ELEMENT:
            Type=2;
            break;
          case ALARMLIST_ELEMENT:
            Type = 3;
            break;
          default:
            break;
         }
      }
      if(Type==-1)
         serror(BS_ERROR_SYNTAX_ERROR);
      if(get_token()!=QUOTE)
         serror(BS_ERROR_SYNTAX_ERROR);
      else
      {
         int No=-1;
         switch(Type)
         {
          case 0:
            if(BellaTraGlobalStatics.getEngine().getDocList().findDocSequenceNo(this.token)==-1)
               serror(BS_ERROR_PICTURE_DOESNOT_EXIST);
            break;
          case 1:
            No=find_plot(this.token);
            if(No==-1)
               serror(BS_ERROR_PLOT_DOESNOT_EXIST);
            break;
          case 2:
            No=find_event(this.token);
            if(No==-1)
               serror(BS_ERROR_EVENT_DOESNOT_EXIST);
            break;
          case 3:
            No = find_alarm(this.token);
            if (No == -1)
               serror(BS_ERROR_ALARM_DOESNOT_EXIST);
            break;
        }
      }
   }
   
   /**
    * Handles the OUTPUT command: checks that an element kind, which may here also be report or
    * csvreport, is followed by a quoted name.
    */
   void plot_element()
   {
      int Type=-1;
      if(get_token()==COMMAND)
      {
         switch(look_up(token))
         {
          case PICTURE_ELEMENT:
            Type=0;
            break;
          case PLOT_ELEMENT:
            Type=1;
            break;
          case EVENTLIST_ELEMENT:
            Type=2;
            break;
          case ALARMLIST_ELEMENT:
            Type = 3;
            break;
          case REPORT_ELEMENT:
            Type=4;
            break;
          case CSVREPORT_ELEMENT:
            Type = 5;
            break;
          default:
            break;
         }
      }
      if(Type==-1)
         serror(BS_ERROR_SYNTAX_ERROR);
      if(get_token()!=QUOTE)
         serror(BS_ERROR_SYNTAX_ERROR);
   }
   
   /**
    * Consumes the quoted location name that must follow DIAL; HANGUP below does the same.
    */
   void dial_location()
   {
      if(get_token()!=QUOTE)
         serror(BS_ERROR_SYNTAX_ERROR);    
   }
   
   void hangup_location()
   {
      if(get_token()!=QUOTE)
         serror(BS_ERROR_SYNTAX_ERROR);    
   }
   
   
   void display_object()
   {
      if (get_token()!=VARIABLE)
         serror(BS_ERROR_SYNTAX_ERROR);
      else if (token.charAt(0) == '@')
      {
         // One-character names pass here, unlike GetVarValue, where the inner name must have at
         // least two characters.
         String szTmp = token.substring(1, token.length() - 1);
         if(szTmp.length()<1)
         {
            serror(BS_ERROR_NOT_A_VARIABLE);
         }
         else if((s_jev=LookupVar(szTmp))==null)
         {
            serror(BS_ERROR_NOT_A_VARIABLE);
         }
         else
         {
            // The Runnable reads the static s_jev when it runs on the UI thread, so it sees the
            // value stored last at that moment.
            BellaTraGlobalStatics.getFrame().runOnUiThread(new Runnable(){ 
               public void run(){
                  FlatMenu fm = new FlatMenu(BellaTraGlobalStatics.getFrame(), s_jev, false);
                  fm.show();
               }});
         }   
      }else serror(BS_ERROR_NOT_A_VARIABLE);    
   }
   
   void display_single_object()
   {
      if (get_token()!=VARIABLE)
         serror(BS_ERROR_SYNTAX_ERROR);
      else if (token.charAt(0) == '@')
      {
         String szTmp = token.substring(1, token.length() - 1);
         if(szTmp.length()<1)
         {
            serror(BS_ERROR_NOT_A_VARIABLE);
         }
         else if((s_jev=LookupVar(szTmp))==null)
         {
            serror(BS_ERROR_NOT_A_VARIABLE);
         }
         else
         {
            // The menu entry is found by the variable's name; -1 leads to the plain FlatMenu
            // branch at the end.
            int menuentry=BellaTraGlobalStatics.getEngine().getMenuList().findVarNameDoc(s_jev.getVarname());
            if(menuentry!=-1)
            {
               s_varText=BellaTraGlobalStatics.getEngine().getMenuList().getDoc(menuentry).getMenuItem();
               s_galvoDor=BellaTraGlobalStatics.getEngine().getMenuList().getDoc(menuentry).getGalvoDor();
               // The call leaves its results in the static TextCount and VarType, which are copied
               // right away, before any other call can change them.
               BellaTraGalvoDor.GetVariableRepresentation(s_galvoDor, s_jev.getVarValue());
               s_textCount = BellaTraGalvoDor.TextCount;
               s_varType = BellaTraGalvoDor.VarType;
               // VarType picks the dialog: -30, -11, -10 and -3 show none, -4, -5 and -6 load a
               // timer list in the background, -2, -1 and -7 edit a JTimerDoc in modes 1, 2 and 3,
               // 0 edits a number, and positive values show a choice box.
               switch(s_varType)
               {
                case -30:
                case -11:
                case -10:
                case -3:
                   break;
                   
                //********* Timer (TimersEntry)
                case -4:
                   s_TimeInputType = 17;
                   // The timer ID is a two-character slice at fixed positions of the menu string;
                   // text that is not a number throws a NumberFormatException, which Run catches.
                   s_TimerID = Integer.parseInt(s_galvoDor.substring(6, 8));
                   // A fresh task is created on each call because an AsyncTask can only be
                   // executed once.
                   m_tbr = new TimerBackgroundReader();
                   m_tbr.execute((Void) null);
                   break;
                
                case -5:
                   s_TimeInputType = 18;
                   s_TimerID = Integer.parseInt(s_galvoDor.substring(8, 10));
                   m_tbr = new TimerBackgroundReader();
                   m_tbr.execute((Void) null);
                   break;
                   
                case -6:
                   s_TimeInputType = 19;
                   s_TimerID = Integer.parseInt(s_galvoDor.substring(9, 11));
                   m_tbr = new TimerBackgroundReader();
                   m_tbr.execute((Void) null);
                   break;
                
                // ********* JTimerDoc entry dialogs
                case -2:
                   // m_jtd is static so that the OK listener can write the edited value back
                   // through userforceset when the dialog is confirmed.
                   m_jtd = new JTimerDoc(1,s_jev.getVarValue());
                   BellaTraGlobalStatics.getFrame().runOnUiThread(new Runnable(){ 
                      public void run(){
                         JTDLEntry we = new JTDLEntry(BellaTraGlobalStatics.getFrame().getBaseContext(),
                               new JTDLEntry.OkListener(){
                                   @Override
                                   public void ready(int entry){
                                      s_jev.userforceset(m_jtd.getDouble());
                                   }
                               },
                               "",
                               m_jtd,
                               0);
                         we.show();
                      }});
                   break;
                   
                case -1:
                    m_jtd = new JTimerDoc(2,s_jev.getVarValue());
                    BellaTraGlobalStatics.getFrame().runOnUiThread(new Runnable(){ 
                       public void run(){
                          JTDLEntry we = new JTDLEntry(BellaTraGlobalStatics.getFrame().getBaseContext(),
                                new JTDLEntry.OkListener(){
                                    @Override
                                    public void ready(int entry){
                                       s_jev.userforceset(m_jtd.getDouble());
                                    }
                                },
                                "",
                                m_jtd,
                                0);
                          we.show();
                       }});
                    break;
                   
                case -7:
                   m_jtd = new JTimerDoc(3,s_jev.getVarValue());
                   BellaTraGlobalStatics.getFrame().runOnUiThread(new Runnable(){ 
                      public void run(){
                         JTDLEntry we = new JTDLEntry(BellaTraGlobalStatics.getFrame().getBaseContext(),
                               new JTDLEntry.OkListener(){
                                   @Override
                                   public void ready(int entry){
                                      s_jev.userforceset(m_jtd.getDouble());
                                   }
                               },
                               "",
                               m_jtd,
                               0);
                         we.show();
                      }});
                   
                   break;
                   
                //** Double
                case 0:
                   BellaTraGlobalStatics.getFrame().runOnUiThread(new Runnable(){ 
                      public void run(){
                         DoubleEntry de = new DoubleEntry(BellaTraGlobalStatics.getFrame(), s_jev);
                         de.show();
                      }});
                   break;
                
                // ********** Default
                default:
                   if(s_varType>0)
                   {
                      BellaTraGlobalStatics.getFrame().runOnUiThread(new Runnable(){ 
                         public void run(){
                            // Rounds to the nearest integer for values that are not negative: 2.5
                            // gives 3, 2.4 gives 2.
                            int iVal=(int)(s_jev.getVarValue()+0.5);
                            CBEntry cb = new CBEntry(BellaTraGlobalStatics.getFrame(),
                                  s_jev, iVal, s_textCount, s_varText, s_galvoDor);
                                cb.show();
                         }});                      
                   }
                   break;
               }
            }
            else
            {
               // Without a menu entry the FlatMenu is shown, with true as its last argument, where
               // display_object passes false.
               BellaTraGlobalStatics.getFrame().runOnUiThread(new Runnable(){ 
                  public void run(){
                     FlatMenu fm = new FlatMenu(BellaTraGlobalStatics.getFrame(), s_jev, true);
                     fm.show();
                  }});
            }
         }   
      }
      else serror(BS_ERROR_NOT_A_VARIABLE);    
   }
   
   /**
    * Used by ISDIALED inside expressions: reads the quoted name and one more token, then returns
    * 0; primitive then reads a further token.
    */
   int isdial_location()
   {
      if(get_token()!=QUOTE)
         serror(BS_ERROR_SYNTAX_ERROR);
      else
      {
         get_token();
      }
      return 0;
   }

  
   int dial_getlastcall()
   {
      if(get_token()!=QUOTE)
         serror(BS_ERROR_SYNTAX_ERROR);
      else
      {
         get_token();
      }
      return 0;
   }
   
   int dial_getnextcall()
   {
      
      if(get_token()!=QUOTE)
         serror(BS_ERROR_SYNTAX_ERROR);
      else
      {
         get_token();
      }
      return 0;
   }
   
   boolean issmtp_allowed()
   {
      // ISSMTPALLOWED in expressions reads this, so it always yields false.
      return false;
   }
   
   
   /**
    * After SMTPALLOW a keyword must be true or false; any other keyword is a syntax error, while a
    * token that is no keyword is accepted without error.
    */
   void smtp_allow()
   {
      int Type=-1;
      if(get_token()==COMMAND)
      {
         switch(look_up(token))
         {
          case BTRUE:
            Type=1;
            break;
          case BFALSE:
            Type=0;
            break;
          default:
            break;
         }
         if(Type==-1)
            serror(BS_ERROR_SYNTAX_ERROR);
      }
   }
   
   void input()
   {
      
   }

   
   /*
    * Execute a GOSUB command.
    */
   void gosub(){
      int loc;
	
      get_token();
	
      /* find the label to call */
      loc = find_label(this.token);
      if(loc==-1)
	      serror(BS_ERROR_UNDEFINED_LABEL); /* label not defined */
      else
      {
         // The saved position is just after the label name on the GOSUB line, so RETURN continues
         // with the rest of that line, normally its line end.
         gpush(this.prog); /* save place to return to */
         this.prog=loc; /* start program running at that loc */
      }
   }
   

   /*
    * Return from GOSUB.
    */
   void greturn(){
      // gpop throws on an empty stack, so prog is only changed when a return address exists.
      this.prog=gpop();
   }
   
   /*
    * GOSUB stack push function.
    */
   void gpush(int s){
      // With the increment first, the error comes when gtos reaches 25, so 24 nested calls fit.
      gtos++;
      if(gtos==SUB_NEST)
      {
         serror(BS_ERROR_TOO_MANY_NESTED_GOSUBS);
      }
      else
         gstack[gtos] = s;
   }
   
   /*
    * GOSUB stack pop function.
    */
   int gpop(){
      if(gtos==0){
         serror(BS_ERROR_RETURN_WITHOUT_GOSUB);
         return 0;
      }
      // Returns the top address, then lowers gtos; gtos 0 means empty, since slot 0 is never used.
      return gstack[gtos--];
   }
   
   /*
    * Entry point to parser.
    */
   void get_exp(ScriptDouble result)
   {
      // Reads the first token of the expression itself, so callers must not have read it, or must
      // have put it back.
      get_token();
      if(this.token==null){
	      serror(BS_ERROR_NO_EXPRESSION_PRESENT);
	      return;
      }
      // Precedence from loosest to tightest: '=' in level1, '+', '-' and binary not in level2,
      // '*', '/', '%' in level3, '^' in level4, unary signs in level5, logical and relational
      // operators in level6, parentheses in level7. Comparisons therefore bind tighter than
      // arithmetic: in 1+2>2 the comparison 2>2 is done first and its result is added to 1.
      level1(result);
      // The token after the expression is returned to the stream, so the caller's next get_token
      // reads the terminator, such as THEN, TO or the line end.
      putback(); /* return last token read to input stream */
   }
   
   /*
    * Process an equality comparison. This is the
    * lowest level.
    */
   void level1(ScriptDouble result)
   {
      ScriptDouble hold = new ScriptDouble();
	
      level2(result);
	
      // Chains left to right, so a = b = c compares the result of a = b with c.
      while(this.token.charAt(0) =='=' || tok == EQUAL) 
      {
	      char op = '=';
	      get_token();
	      level2(hold);
	      arith(op, result, hold);
      }
   }
   
   /*
    * Add or subtract two terms.
    */
   void level2(ScriptDouble result)
   {
      char op;
      ScriptDouble hold = new ScriptDouble();
	
      level3(result);
	
      // A NOT keyword between two terms goes to arith as '!', which replaces the left value with
      // the negation of the right operand.
      while((op = this.token.charAt(0))=='+' || op=='-' || tok == NOT) {
         if(tok==NOT)
            op='!';
      	get_token();
      	level3(hold);
      	arith(op, result, hold);
      }
   }

   /*
    * Multiply or divide two factors.
    */
   void level3(ScriptDouble result){
      char op;
      ScriptDouble hold = new ScriptDouble();
	
      level4(result);
	
      // Left to right, so 8/2*2 gives 8.
      while((op = this.token.charAt(0))=='*' || op=='/' || op=='%') {
         get_token();
         level4(hold);
         arith(op, result, hold);
      }
   }
   
   /*
    * Process exponent.
    */
   void level4(ScriptDouble result){
      ScriptDouble hold = new ScriptDouble();
	
      level5(result);
      // Handles at most one '^' per operand; the exponent is read at level5, so it may carry its
      // own sign.
      if(this.token.charAt(0)=='^') {
	      get_token();
	      level5(hold);
	      arith('^', result, hold);
      }
   }
   
   /*
    * Evaluate a unary + or -.
    */
   void level5(ScriptDouble result){
      char op=(char)0;
      // Because && binds tighter than ||, '+' is only taken as a sign when it is a delimiter
      // token, while '-' and '!' are taken with any token type.
      if(token_type==DELIMITER && this.token.charAt(0) =='+' || this.token.charAt(0) =='-' || this.token.charAt(0) =='!') {
	      op = this.token.charAt(0);
	      get_token();
      }
      level6(result);
      // The sign applies to the operand before level4 sees '^', so -2^2 computes (-2)^2 and gives
      // 4.
      if(op!=(char)0) unary(op, result);
   }
   
   /*
    * Process logical and relational operators.
    */
   void level6(ScriptDouble result){
      ScriptDouble hold = new ScriptDouble();
      char op;
		
      level7(result);
		
      // Token codes are mapped to single characters for arith: 'G' for >=, 'L' for <=, 'N' for <>,
      // and EQUAL keeps '='.
      while((op = this.token.charAt(0))=='&' || op=='|' 
      || tok==AND || tok==OR
      || tok==GE || tok==LE 
      || tok==GREATER || tok==LOWER 
      || tok==EQUAL || tok==NOTEQUAL) 
      {
         if(tok==AND)
            op = '&';
         if(tok==OR)
            op = '|';
         if(tok==GREATER)
            op = '>';
         if(tok==LOWER)
            op = '<';
         if(tok==GE)
            op = 'G';
         if(tok==LE)
            op = 'L';
         if(tok==NOTEQUAL)
            op = 'N';
	      get_token();
	      level7(hold);
	      arith(op, result, hold);
      }
   }
   
   /*
    * Process parenthesized expression.
    */
   void level7(ScriptDouble result)
   {
      // The inner expression starts at level2, yet '=' inside parentheses is still compared,
      // because level6 also accepts the EQUAL token.
      if((this.token.charAt(0) =='(')&&(token_type==DELIMITER)) 
      { 
	      get_token();
	      level2(result);
	      if(this.token.charAt(0) !=')')
	        serror(BS_ERROR_UNBALANCED_PARANTHESES);
	      get_token();
      } 
      else 
         primitive(result);
   }
   
   /*
    * Find value of number, variable or other Type.
    */
   void primitive(ScriptDouble result)
   {
      // Each accepted case consumes its token, so the caller sees the token after the value.
      switch(token_type) {
	 case VARIABLE:
	      result.set(find_vars(this.token));
	      get_token();
	      break;
	 case NUMBER:
	      result.set(Double.parseDouble(this.token));
	      get_token();
	      break;
        case COMMAND:
           // One Calendar per call, so all time keywords within one value read the same moment.
           Calendar cnow = Calendar.getInstance();
           switch(tok)
           {
            
            case LASTCALL:
               result.set(0.0);
               get_token();
               break;
            case NEXTCALL:
               result.set(0.0);
               get_token();
               break;
            case ISSMTPALLOWED:
               result.set((issmtp_allowed()));
               get_token();
               break;
            case ISDIALED:
               result.set(isdial_location());
               get_token();
               break;
            case TIME:
               // Whole seconds since the Unix epoch, truncated by the long division.
               result.set(cnow.getTimeInMillis()/1000);
               get_token();
               break;
            case BTRUE:
               result.set(true);
               get_token();
               break;
            case BFALSE:
               result.set(false);
               get_token();
               break;
            case HOUR:
               // Calendar.HOUR is the 12-hour field, 0 to 11; MONTH below counts from 0 for
               // January, and DAY_OF_WEEK gives 1 for Sunday.
               result.set(cnow.get(java.util.Calendar.HOUR));
               get_token();
               break;
            case MINUTE:
               result.set(cnow.get(java.util.Calendar.MINUTE));
               get_token();
               break;
            case SECOND:
               result.set(cnow.get(java.util.Calendar.SECOND));
               get_token();
               break;
            case YEAR:
               result.set(cnow.get(java.util.Calendar.YEAR));
               get_token();
               break;
            case MONTH:
               result.set(cnow.get(java.util.Calendar.MONTH));
               get_token();
               break;
            case DAY:
               result.set(cnow.get(java.util.Calendar.DATE));
               get_token();
               break;
            case WDAY:
               result.set(cnow.get(java.util.Calendar.DAY_OF_WEEK));
               get_token();
               break;
            case YDAY:
               result.set(cnow.get(java.util.Calendar.DAY_OF_YEAR));
               get_token();
               break;
            // Other keywords leave the result and the current token unchanged.
            default:
               break;
           }
           break;
	   default:
		   // Quotes and delimiters that reach this point, such as a stray ')', end up here.
		   serror(BS_ERROR_CAN_ONLY_ASSIGN_TO_OUTPUT_VARIABLE);
	      break;
      }
   }
   
   /*
    * Perform the specified arithmetic.
    */
   void arith(char o, ScriptDouble r, ScriptDouble h){
	   switch(o){
         case '-' :
            r.set(r.get()-h.get());
            break;
         case '+':
            r.set(r.get()+h.get());
            break;
         case '*':
            r.set(r.get()*h.get());
            break;
         case '/':
				// Division by zero yields Double.MAX_VALUE instead of an infinity.
				if(h.get()==0) r.set(Double.MAX_VALUE); else r.set(r.get()/h.get());
            break;
         case '%': 
				{
					// The quotient is truncated after both sides are cut to int: 7 % 3 gives 7 -
					// 2*3 = 1, 7.5 % 2 gives 7.5 - 3*2 = 1.5, and with a zero divisor t*0 is 0, so
					// x % 0 leaves x.
					int t = (h.get()==0)?Integer.MAX_VALUE:((int)r.get()/(int) h.get());
					r.set(r.get()-(t*h.get()));
				}
            break;
         case '^':
				{
               // Both sides are floored and multiplied in a loop: 2.7 ^ 3 gives 2*2*2 = 8, and any
               // base ^ 0 gives 1. A negative exponent gives the reciprocal: 2 ^ -2 gives 0.25.
               r.set(Math.floor(r.get()));
               h.set(Math.floor(h.get()));
               int ex=(int) r.get();
               if(h.get()==0) r.set(1);
               else if(h.get()<0) r.set(Math.pow(ex, h.get()));
               else 
                  for(int t=(int) h.get()-1;t>0;t--)
                     r.set(r.get()*ex);
				}
            break;
         case '&':
            // Both sides are read as truthy values through getbool before combining.
            r.set((r.getbool()&&h.getbool())?true:false);
				break;
         case '|':
            r.set((r.getbool()||h.getbool())?true:false);
				break;
         case '>':
            r.set((r.get()>h.get())?true:false);
            break;
         case '<':
            r.set((r.get()<h.get())?true:false);
            break;
         case '=':
            // Equality is exact on doubles, so values that differ in the last bit compare unequal.
            r.set((r.get()!=h.get())?false:true);
            break;
         case 'G':
            r.set((r.get()>=h.get())?true:false);
            break;
         case 'N':
            r.set((r.get()==h.get())?false:true);
            break;
         case 'L':
            r.set((r.get()<=h.get())?true:false);
            break;
			case '!':
            r.set((!h.getbool())?true:false);
				break;
      }
   }
   
   /*
    * Perform a unary operation.
    */
   void unary(char o, ScriptDouble r){
      // '+' needs no work, since level5 passes it in but only '-' and '!' change the value.
      if(o=='-')
	      r.set(-r.get());
      if(o=='!')
	      r.set((!r.getbool())?true:false);
   }
   
   
   /*
    * Return value of a variable.
    */
   double find_vars(String s)
   {
      // Same lookup as GetVarValue without a FailCode: a name that is not a variable always throws
      // through serror.
      double result = 0.0;
      int result_variable_index=0;
      
      if (!isalpha(s.charAt(0)) && s.charAt(0)!='@')
	   {
         serror(BS_ERROR_NOT_A_VARIABLE);
	   }
      else
      {
         if(s.charAt(0)=='@')
         {
            String szTmp=s.substring(1,s.length()-1);
            if(szTmp.length()<2)
            {
               serror(BS_ERROR_NOT_A_VARIABLE);
            }
            else
            {
               BellaTraVariable pFindVar = LookupVar(szTmp);
               if(pFindVar!=null)
                  result=pFindVar.getVarValue();
               else
               {
                  serror(BS_ERROR_NOT_A_VARIABLE);
               }
            }
         }
         else
         {
            String a=s.substring(0,1).toUpperCase();
            result_variable_index=a.charAt(0)-'A';
            result=variables[result_variable_index];
         }
      }
      return(result);
   }
   
   boolean change_picture(String s)
   {
      
      // With no script variable the switch is not tried and false is returned.
      return (jev != null)?BellaTraGlobalStatics.changeDocument(s):false;
      
   }
   
   int find_plot(String s)
   {
      return -1;
      
   }
   
   int find_event(String s)
   {
      return -1;
      
   }
   
   int find_alarm(String s)
   {
      return -1;
   }
   
   
   /**
    * Always throws, so callers may treat code after a serror call as unreachable; Run is where the
    * exception is caught.
    */
   void serror(int error)throws ScriptErrorException{
      ErrorCode=error;
      throw new ScriptErrorException(ErrorCode);
      
   }
   
   /**
    * Reads one token at prog and sets token, token_type and tok; the branches are tried in order,
    * and a character that none accepts returns the initial type with tok 0 and an empty token.
    */
   int get_token()
   {
      token_type=14;tok=0;
      token="";
      
      // The NUL is tested before whitespace is skipped; the end token's text is empty, so putback
      // on it moves nothing and every later read sees the end again.
      if(prog_buf[prog]=='\0'){ /* end of file */
	      token="";
	      tok=PROGRAM_FINISHED;
	      token_type=DELIMITER;
	      return DELIMITER;
      }
      
      while(iswhite(prog_buf[prog])) ++prog; /* skip over white space */
      
      // '\r', '\n' or both end a line. The EOL token text is what was consumed, so putback
      // returns to the line end.
      if(prog_buf[prog]=='\r' || prog_buf[prog]=='\n'){ // Don't skip newlines
         if(prog_buf[prog]=='\r') this.token+=prog_buf[prog++];
         if(prog_buf[prog]=='\n') this.token+=prog_buf[prog++];
	      tok = EOL;
	      token_type = DELIMITER;
	      return DELIMITER;
      }
      
      // Single-character delimiters; '=', '<' and '>' are not here and are collected as a run
      // further down.
      if(strchr("+-*^/%;(),&|!", prog_buf[prog])){ // delimiter 
	      this.token+=prog_buf[prog++]; /* advance to next position */
	      token_type = DELIMITER;
	      return DELIMITER;
      }
      
      // The quote marks are not part of the token text; a carriage return before the closing quote
      // raises BS_ERROR_UNBALANCED_QUOTES.
      if(prog_buf[prog]=='"'){ /* quoted string */
	      ++prog;
	      while(prog_buf[prog]!='"' && prog_buf[prog]!='\r') this.token+=prog_buf[prog++];
	      if(prog_buf[prog]=='\r') 
            serror(BS_ERROR_UNBALANCED_QUOTES);
	      ++prog;
	      token_type=QUOTE;
	      return QUOTE;
      }
      
      // Everything up to the next delimiter joins the number, so "1.5" is one token, and "12ab" is
      // also one token, which Double.parseDouble then rejects.
      if(isdigit(prog_buf[prog]))
      { /* number */
	      while(!isdelim(prog_buf[prog]))
            this.token+=prog_buf[prog++];
	      token_type = NUMBER;
	      return NUMBER;
      }
      
      // A word runs to the next delimiter and is classified as a keyword or a variable at the end.
      if(isalpha(prog_buf[prog]))
      {
         // variable or command
	      while(!isdelim(prog_buf[prog]))
            this.token+=prog_buf[prog++];
	      this.token_type = STRING;
      }
      
      // An @ reference may contain spaces and stops at '@', tab, carriage return or NUL, so "@Room
      // Temp@" is one VARIABLE token; without a closing '@' it keeps the initial type.
      if('@'==prog_buf[prog])
      {
         this.token+=prog_buf[prog++];
         while(!isvardelim(prog_buf[prog]))
           this.token+=prog_buf[prog++];
         if(prog_buf[prog]=='@')
         {
           this.token+=prog_buf[prog++];
           token_type=VARIABLE;
         }
      }
      
      // An apostrophe starts a comment, which runs to the line end and is the token, so the
      // loops that skip statements pass over it and putback returns to the apostrophe.
      if('\''==prog_buf[prog])
      {
         while(prog_buf[prog]!='\r' && prog_buf[prog]!='\n' && prog_buf[prog]!='\0')
            this.token+=prog_buf[prog++];
         token_type=COMMAND;
         tok=REM;
      }
      
      // Only on its own: a name written directly before the sign stays a token of its own.
      if(this.token.length()==0)
      while(prog_buf[prog]!='\0' && strchr("=<>", prog_buf[prog]))
      {this.token+=prog_buf[prog++];token_type=STRING;}
      
      // Keyword matching ignores case: "Print" gives COMMAND with tok PRINT, while "x1" gives
      // VARIABLE with tok 0; operator runs such as "<=" are matched here too.
      if(token_type==STRING){
         tok=look_up(this.token);
         if (tok==0)
            token_type=VARIABLE;
         else token_type=COMMAND;
      }
      return token_type;
   }
	
   void putback(){ /* return token to input stream */
      // Only the position moves: tok and token_type keep describing the returned token, and
      // exec_if's skip loop relies on that.
      prog-=token.length(); 
   }
	
   int look_up(String s){
      // A linear, case-insensitive scan; 0 is safe as "not found" because no keyword has code 0.
      for(int i=0;i<table_command_length;i++){
         if(table[i].command.compareToIgnoreCase(s)==0)
         {return table[i].tok;}
      }
      return 0;
   }
   
   /*
    * Return 1 if c is space or tab.
    */
   boolean iswhite(char c){
      return (c==' ' || c=='\t');
   }
   
   /*
    * Return 1 if c is delimiter.
    */
   boolean isdelim(char c){
      // '.', '@', '"', ':' and the apostrophe are not delimiters, so they stay inside number and
      // word tokens.
      return strchr(" ;,+-<>/*%^=()!|&",c)||c=='\t'||c=='\r'||c=='\n'||c=='\0';
   }
   
   boolean isvardelim(char c){
      // Space and '\n' are missing here, which is what lets @ names contain spaces.
      return strchr("@\t\r\0",c);
   }
   
   /* 
    * Return 1 if c is a number; otherwise return 0.
    */
   boolean isdigit(char c){
      return (c>='0' && c<='9');
   }
   
   /*
    * Return 1 if c is a letter; otherwise return 0.
    */
   boolean isalpha(char c){
      return ((c>='a' && c<='z') || (c>='A' && c<='Z'));
   }
   
   boolean strchr(String s, char c)
   {
      return s.indexOf(c)!=-1;
   }
   
   /**
    * Returns the line around prog without moving it: the position is saved, widened to the line's
    * start and end, and put back.
    */
   String GetDebugInfo(){
      int saved=prog;
      find_bol();
      int start=prog;
      find_eol();
      String ret=st.substring(start,prog);
      prog=saved;
      return ret;
   }
   
	/**
	 * Reads and drops the two tokens that follow SPAWN.
	 */
	int spawn(){
      token_type=get_token();
      token_type=get_token();
      return 0;
   }
   

   /**
    * Reads three tokens after SENDEMAIL, keeping each one only when it is a quoted string.
    */
   boolean sendemail(){
      String c_onwhat=null,
             c_attachment=null,
             c_scriptpass=null;

      int ttype = get_token();
      if(ttype==QUOTE)
         c_onwhat=token;
      ttype = get_token();
      if(ttype==QUOTE)
         c_attachment=token;
      ttype = get_token();
      if(ttype==QUOTE){
         c_scriptpass=token;
      }
      return true;
   }
   
   /**
    * Reads a quoted text, a number and a quoted text; a number token such as "1.5" makes
    * Integer.parseInt throw, which Run reports by its message.
    */
   boolean sendgroupemail(){
      String c_onwhat="",
             c_scriptpass=""; 
      int flagvar=-1;
      int ttype = get_token();
      if(ttype==QUOTE)
         c_onwhat=token;
      ttype = get_token();
      if(ttype==NUMBER)
         flagvar=Integer.parseInt(token);
      ttype = get_token();
      if(ttype==QUOTE)
         c_scriptpass=token;
      return true;
   }


   /**
    * Builds the timer list off the UI thread from the static input type and timer ID, then shows
    * the Timers dialog in onPostExecute, which AsyncTask runs on the UI thread.
    */
   private class TimerBackgroundReader extends AsyncTask<Void,Void,Void>
   {
      @Override
      protected void onPreExecute()
      {
         
      }
      
      @Override
      protected Void doInBackground(Void... parameters)
      {
         // The result goes into the static s_jtdl, which onPostExecute reads after this method
         // returns.
         s_jtdl = new JTimerDocList(s_TimeInputType, s_TimerID);
         
         return null;
      }
      
      @Override
      protected void onPostExecute(Void result)
      {
         Timers te = new Timers(BellaTraGlobalStatics.getFrame(), s_varText, s_jtdl);
         te.show();
      }
   }

}
