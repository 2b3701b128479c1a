package appcompat;

import base.BaseActivity;

/**
 * The invented name under which the activation, browse and movie detail screens extend AndroidX's
 * AppCompatActivity; it is the screens' one base class, base.BaseActivity.
 */
public abstract class AppCompatActivity extends BaseActivity {
}
