/*
 * Login dialog that collects a name, a domain and a password and reports them through
 * ReadyListener. The views are looked up in onCreate, so the click handlers that read them depend
 * on the dialog having been created. Each button press calls ready once and then dismisses the
 * dialog.
 */
package Interface;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import dk.pelbefen.iscwebclient.R;

public class login
	extends
		Dialog
{
	/**
	 * Ok is true for Login; for Cancel it is false and all three strings are empty rather than
	 * null.
	 */
	public interface ReadyListener
	{
		public void ready(boolean Ok,String Name,String Pwd,String Domain);
	}

	private class CancelListener implements android.view.View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			m_readyListener.ready(false,"","","");
			dismiss();
		}
	}

	private class LoginListener implements android.view.View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// String.valueOf turns each Editable into a plain string, capturing the values before
			// the dialog closes.
			m_readyListener.ready(true,String.valueOf(m_loginName.getText()),String.valueOf(m_Password.getText()),String.valueOf(m_Domain.getText()));
			dismiss();
		}
	}

	Context					m_context;

	EditText						m_loginName;
	EditText						m_Domain;
	EditText						m_Password;
	private login.ReadyListener	m_readyListener;

	public login(Context context,login.ReadyListener readyListener)
	{
		super(context);
		m_context = context;
		m_readyListener = readyListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.login);
		setTitle(m_context.getString(R.string.appheader)+" Login");
		// No cancel listener is registered, so closing the dialog with the back key dismisses it
		// without calling ready.
		setCancelable(true);

		m_loginName = (EditText)findViewById(R.id.name_text);
		// debug !!!
		m_loginName.setText("testname");

		m_Domain = (EditText)findViewById(R.id.domain_text);
		// debug !!!
		m_Domain.setText("testdomain");

		m_Password = (EditText)findViewById(R.id.password_text);
		m_Password.setText("");
		// Masks the typed characters; the field starts empty each time the dialog is created.
		m_Password.setTransformationMethod(PasswordTransformationMethod.getInstance());

		Button btnLogin = (Button)findViewById(R.id.button_login);
		btnLogin.setOnClickListener(new LoginListener());

		Button btnCancel = (Button)findViewById(R.id.button_cancel);
		btnCancel.setOnClickListener(new CancelListener());
	}
}
